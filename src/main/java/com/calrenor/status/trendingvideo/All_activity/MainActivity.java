/*
 * Edits a user profile: a photo, name, birth date and mobile number, pre-filled from the "MyPref"
 * preferences. The photo comes from the camera or gallery through startActivityForResult, with
 * request codes 1 and 2 handled in onActivityResult, which replaces the shared `photo` field. Save
 * encodes that photo as Base64 PNG and writes "image_new", "name" and "mbl_new". It then opens
 * OneAct and finishes this screen. The birth date is picked and shown, but it is never saved.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdBannerLoader;

import com.calrenor.status.trendingvideo.Model_cls.AppConstants;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    public Activity activity;
    ImageView editImage;
    ImageView selectImage;
    EditText nameInput, birthInput, mobileInput;
    /**
     * Starts as the photo the opening screen handed over, so save has a bitmap to encode even when
     * none was picked. On the first run there is none, and save stores an empty image.
     */
    Bitmap photo = AppConstants.profileBitmap;
    TextView saveButton;
    /**
     * Keeps the value from an earlier save in this activity if a later encode fails, since the
     * catch leaves it unchanged.
     */
    String photoBase64 = "";
    Calendar calendar;
    SharedPreferences prefs;

    private void showPhotoPicker() {
        // Choices are matched by their text in the listener, so the labels and the equals checks
        // must stay the same.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without an output URI, the camera returns only a small thumbnail bitmap in
                    // the "data" extra, which onActivityResult reads.
                    startActivityForResult(takePicture, 1);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhoto.setType("image/*");
                    startActivityForResult(pickPhoto, 2);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current photo unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                photo = (Bitmap) data.getExtras().get("data");
                editImage.setImageBitmap(photo);
            } else if (requestCode == 2) {
                Uri selectedImage = data.getData();
                // Asks the media store for the file path column, then decodes that file directly.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                // decodeFile returns null if the file can't be decoded; photo then becomes null
                // and the next save's compress call fails into its catch.
                Bitmap thumbnail = BitmapFactory.decodeFile(picturePath);
                photo = thumbnail;
                editImage.setImageBitmap(thumbnail);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        AppHelper.setHeader(activity, getResources().getString(R.string.userDetails));

        LinearLayout adViewLayout = findViewById(R.id.ad_view);
        new AdBannerLoader(this,adViewLayout);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        editImage = findViewById(R.id.iv_edit);
        editImage.setImageBitmap(photo);
        selectImage = findViewById(R.id.img_Select);
        nameInput = findViewById(R.id.e_name);
        birthInput = findViewById(R.id.e_birth);
        mobileInput = findViewById(R.id.e_mobile);
        saveButton = findViewById(R.id.save_tv);

        // Starts at today's date and seeds the picker; after a pick it holds the chosen date, so
        // reopening the picker shows that date.
        calendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Both the picker and GregorianCalendar count months from 0, so the value passes
                // straight through; for example, 5 March 1990 arrives as month 2 and is shown as
                // "05/03/1990".
                calendar = new GregorianCalendar(year, month, day);
                // Locale.US keeps the digits and separators fixed whatever the device locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                birthInput.setText(dateFormat.format(calendar.getTime()));
            }
        };
        birthInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(activity, dateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The saved profile's number, else the one LoginAct wrote. May be null if neither was saved.
        String savedMobile = prefs.getString("mbl_new", prefs.getString("key_mobile", null));
        // If no number was saved, null is passed and the field shows empty.
        mobileInput.setText(savedMobile);
        nameInput.setText(prefs.getString("name", ""));
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoPicker();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    photo.compress(Bitmap.CompressFormat.PNG, 90, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    // Base64.DEFAULT inserts line breaks, so whatever reads "image_new" must
                    // decode it with a decoder that accepts them.
                    photoBase64 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Name and mobile are saved as typed, with no checks, so empty strings can be
                // stored.
                String name = nameInput.getText().toString();
                String mobile = mobileInput.getText().toString();

                Intent intent = new Intent(MainActivity.this, OneAct.class);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("image_new", photoBase64);
                editor.putString("name", name);
                editor.putString("mbl_new", mobile);
                editor.apply();
                startActivity(intent);
                // Finished so that back from OneAct does not return to this form.
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void onResume() {
        // The header is set before super.onResume, matching onCreate, so it is refreshed each time
        // the screen comes back.
        AppHelper.setHeader(activity, getResources().getString(R.string.userDetails));
        super.onResume();
    }
}

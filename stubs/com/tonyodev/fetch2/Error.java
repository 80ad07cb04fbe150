// Stand-in for Fetch2's Error (not served): why an enqueue or a download failed.
package com.tonyodev.fetch2;

public enum Error {
    FILE_NOT_CREATED, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, UNKNOWN_IO_ERROR
}

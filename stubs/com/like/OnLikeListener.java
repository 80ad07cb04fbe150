// Stand-in for LikeButton's listener (com.github.jd-alexander:LikeButton), which no registry serves.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}

/*
 * Holds an instructor's username, bio and profile image url as a Serializable object, with bio
 * readable only. CoursesEntity refers to this type for its instructor field.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;

public class InstructorEntity implements Serializable {
    private String username;
    private String bio;
    private String profile_image_url;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBio() {
        return bio;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }
}

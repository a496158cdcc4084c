/*
 * A plain holder for one submission, all fields strings. Which fields are filled and how they are
 * encoded is left to the sender.
 */
package com.drarivio.ios.main.feedback;

/**
 * The fields of one feedback submission, sent as JSON by CameraFeedBackMoreActivity.
 */
public class FeedBackRequest {
    public String uid;
    public String content;
    public String email;
    public String phoneModel;
    public String androidVersion;
    public String country;
    public String operator;
    public String image;
    public String screenshot;
    public String productName;
    public String productVersion;
    public String productVersionCode;
}

package com.example.ipad.meetingboard;

/**
 * A board file to download: the file itself, or the template it starts from.
 */
public class LoadFileInfo {
    public String FileUri = "";
    public String TemplateUri = "";
}

package com.example.ipad.meetingboard;

/**
 * A board tab: its title, whether its .eic file is on hand, and the page it was left on.
 */
public class BoardFile {
    public String Title = "";
    public boolean Downloaded;
    public int CurrPageIndex;
}

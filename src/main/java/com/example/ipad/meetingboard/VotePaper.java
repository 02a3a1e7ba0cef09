package com.example.ipad.meetingboard;

/**
 * A roll call, quiz or rating sent by the teacher (8567), with this student's answer and the
 * statistics (8569) of it.
 */
public class VotePaper {
    public int PaperId;
    public int PaperType;
    public String StandardAnswer = "";
    public int WorkTime;
    public int SenderId;
    public String MyAnswer = "";
    public String StatisResult = "";
}

/*
 * Holds one subject's objective score, theory score and status, all as strings, readable through
 * public fields or getters; status alone has no setter.
 */
package com.velvinex.quiz;

public class UserDATAPOJO {
    public String Subject;
    public  String status;
    public String OBJScore;
    public String THScore;

    /**
     * Arguments run subject, objective score, theory score, status, which differs from the field
     * order above.
     */
    public UserDATAPOJO(String Subject,String OBJScore,String THScore,String status)
    {
        this.Subject=Subject;
        this.OBJScore=OBJScore;
        this.THScore=THScore;
        this.status=status;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getOBJScore() {
        return OBJScore;
    }

    public void setOBJScore(String OBJScore) {
        this.OBJScore = OBJScore;
    }

    public String getTHScore() {
        return THScore;
    }

    public void setTHScore(String THScore) {
        this.THScore = THScore;
    }

    public String getStatus() {
        return status;
    }
}

/*
 * Bundles one course entry: its name, two text values OBJ and TH with integer positions for each,
 * a temporary score, a remaining time and a status string. It is a plain holder without Gson
 * annotations. Only TempScore can change through a setter among the three scoring and timing
 * values.
 */
package com.velvinex.quiz;

public class subjectDATA {

    public String CourseName;

    public long getTimeRemaining() {
        return TimeRemaining;
    }

    public long TimeRemaining;

    public String OBJ;

    public int getTempScore() {
        return TempScore;
    }

    public void setTempScore(int tempScore) {
        TempScore = tempScore;
    }

    public int TempScore;

    public String TH;

    public int OBJ_POS;

    public int TH_POST;

    public String Status;

    /**
     * The parameter order differs from the field order: TempScore comes before TimeRemaining, and
     * Status is last.
     */
    public subjectDATA(String courseName, String OBJ, String TH, int OBJ_POS, int TH_POST,int TempScore,long TimeRemaining,String Status) {
        CourseName = courseName;
        this.TempScore= TempScore;
        this.OBJ = OBJ;
        this.TH = TH;
        this.OBJ_POS = OBJ_POS;
        this.TH_POST = TH_POST;
        this.TimeRemaining = TimeRemaining;
        this.Status= Status;
    }



    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getOBJ() {
        return OBJ;
    }

    public void setOBJ(String OBJ) {
        this.OBJ = OBJ;
    }

    public String getTH() {
        return TH;
    }

    public void setTH(String TH) {
        this.TH = TH;
    }

    public int getOBJ_POS() {
        return OBJ_POS;
    }

    public void setOBJ_POS(int OBJ_POS) {
        this.OBJ_POS = OBJ_POS;
    }

    public int getTH_POST() {
        return TH_POST;
    }

    public void setTH_POST(int TH_POST) {
        this.TH_POST = TH_POST;
    }

    /**
     * Status has no setter, so it can change after construction only through direct field access.
     */
    public String getStatus() {
        return Status;
    }
}

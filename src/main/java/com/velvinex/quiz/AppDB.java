/*
 * Stores the quiz app's local data in one SQLite database: per-course progress for two mock-exam
 * tables, a friends list and notifications. Every table starts with an autoincrement ID. The
 * readers select all columns and read values by position, so the column order in onCreate sets the
 * indexes they use. Add methods first look for an existing row by its key and insert only when
 * none is found. Update methods match rows on that same key and return true only when at least one
 * row changed. The mock-table methods take the table name as an argument, so the same code serves
 * SuperMock and DailyMock.
 */
package com.velvinex.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AppDB extends SQLiteOpenHelper {

    public static final String DB_NAME = "USERDB";
    /**
     * These names are joined into query strings and must match the table names written into the
     * CREATE statements in onCreate.
     */
    public static final String TABLE_NAME = "SuperMock";
    public static final String TABLE_NAME1 = "DailyMock";
    public static final String TABLE_NAME2 = "FriendsList";
    public static final String TABLE_NAME3 = "Notifications";



    public AppDB(Context context) {

        // Schema version 1. Raising it makes SQLiteOpenHelper call onUpgrade on devices that
        // already hold the database.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SuperMock and DailyMock share one layout: ID 0, CourseNAME 1, OBJECTIVES 2, THEORY 3,
        // OBJ_POS 4, TH_POS 5, TempScore 6, TimeLeft 7 and Status 8. GetSubjectData and the getALL
        // and getA readers rely on these positions.
        db.execSQL("create table SuperMock(ID INTEGER PRIMARY KEY AUTOINCREMENT,CourseNAME TEXT,OBJECTIVES TEXT,THEORY TEXT,OBJ_POS INTEGER,TH_POS INTEGER,TempScore INTEGER,TimeLeft LONG,Status TEXT)");
        db.execSQL("create table DailyMock(ID INTEGER PRIMARY KEY AUTOINCREMENT,CourseNAME TEXT,OBJECTIVES TEXT,THEORY TEXT,OBJ_POS INTEGER,TH_POS INTEGER,TempScore INTEGER,TimeLeft LONG,Status TEXT )");
        // FriendsList is read as playerID 1, userName 2, userID 3. Notifications is read as
        // notificationID 1, Header 2, Body 3, State 4.
        db.execSQL("create table FriendsList(ID INTEGER PRIMARY KEY AUTOINCREMENT,playerID TEXT,userName TEXT,userID TEXT )");
        db.execSQL("create table Notifications(ID INTEGER PRIMARY KEY AUTOINCREMENT,notificationID TEXT,Header TEXT,Body TEXT,State TEXT )");
    }

    /**
     * Discards all progress stored in the two mock tables before onCreate runs again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS " +TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " +TABLE_NAME1);
        onCreate(db);
    }


    /**
     * Adds a course to the given mock table with OBJECTIVES and THEORY set to the text "0" and the
     * positions and score set to 0. TimeLeft and Status are not set. Returns false and leaves the
     * existing row as it is when that CourseNAME is already present.
     */
    public boolean AddSubject(String TableName, String SubjectName){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("CourseNAME",SubjectName);
        contentValues.put("OBJECTIVES","0");
        contentValues.put("THEORY","0");
        contentValues.put("OBJ_POS",0);
        contentValues.put("TH_POS",0);
        contentValues.put("TempScore",0);

        // String.valueOf turns a null name into the text "null", which is then matched literally.
        Cursor c = db.rawQuery("Select * from "+TableName+" where CourseNAME= ?", new String[]{String.valueOf(SubjectName)});

        if (c.getCount() <= 0) {
            c.close();
            db.insert(TableName, null, contentValues);
            return true;
        }
        c.close();
        return false;

    }


    /**
     * Keys friends by userID alone. A known userID returns false and keeps the stored playerID and
     * userName even if the new ones differ; UpdateFriend changes an existing entry.
     */
    public boolean AddFriend(String playerID,String userName,String userID ){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("playerID",playerID);
        contentValues.put("userName",userName);
        contentValues.put("userID",userID);

        Cursor c = db.rawQuery("Select * from "+TABLE_NAME2+" where userID= ?", new String[]{String.valueOf(userID)});

        if (c.getCount() <= 0) {
            c.close();
            db.insert(TABLE_NAME2, null, contentValues);
            return true;
        }
        c.close();
        return false;

    }

    /**
     * Overwrites playerID and userName on rows whose userID matches. Returns false when no row has
     * that userID, so it never creates a friend.
     */
    public boolean UpdateFriend(String playerID,String userName,String userID ){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("playerID", playerID);
        contentValues.put("userName", userName);
        contentValues.put("userID", userID);

        long result = db.update(TABLE_NAME2, contentValues, "userID = ?", new String[]{userID});
        if (result <= 0)
            return (false);
        else
            return (true);
    }

    /**
     * Saves one course's full progress: both answer texts, the two positions, the score and
     * TimeLeft. CourseNAME is both the match key and written back with the same value, so the key
     * never changes, and Status is left alone.
     */
    public boolean UpdateScore(String TableName, String SubjectName, String Objectives,
                               String Theory, int ObjPos, int Th_Pos,int TempScore,long timeLeft ) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("CourseNAME", SubjectName);
        contentValues.put("OBJECTIVES", Objectives);
        contentValues.put("THEORY", Theory);
        contentValues.put("OBJ_POS", ObjPos);
        contentValues.put("TH_POS", Th_Pos);
        contentValues.put("TempScore", TempScore);
        contentValues.put("TimeLeft", timeLeft);

        long result = db.update(TableName, contentValues, "CourseNAME = ?", new String[]{SubjectName});
        if (result <= 0)
            return (false);
        else
            return (true);
    }

    /**
     * Each entry is built from the requested name rather than column 1, with the other fields
     * taken from positions 2 to 8. A course with no row gives an empty list.
     */
    public ArrayList<subjectDATA> GetSubjectData(String TableName, String SubjectName){

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("Select * from "+TableName+" where CourseNAME= ?", new String[]{String.valueOf(SubjectName)});

        ArrayList<subjectDATA> subjectDATA = new ArrayList<>();

        while (c.moveToNext()) {

            String Objectives = c.getString(2);
            String Theory = c.getString(3);
            int OBJ_Pos = c.getInt(4);
            int TH_pos = c.getInt(5);
            int Temp = c.getInt(6);
            long timeleft = c.getLong(7);
            String Status = c.getString(8);


            subjectDATA.add(new subjectDATA(SubjectName,Objectives,Theory,OBJ_Pos ,TH_pos,Temp,timeleft,Status));
        }
        return subjectDATA;
    }

    public ArrayList<FriendsList> GetFriendList(){

        SQLiteDatabase db = getWritableDatabase();
        // An empty table yields an empty list.
        Cursor c = db.rawQuery("Select * from "+TABLE_NAME2, null);

        ArrayList<FriendsList> friendsDATA = new ArrayList<>();

        while (c.moveToNext()) {

            String playerID = c.getString(1);
            String userName = c.getString(2);
            String userID = c.getString(3);

            friendsDATA.add(new FriendsList(playerID,userName,userID));
        }

        return friendsDATA;
    }

    /**
     * Same as UpdateScore, except OBJECTIVES keeps its stored value.
     */
    public boolean UpdateThScore(String TableName, String SubjectName, String Theory,
                               int ObjPos, int Th_Pos ,int TempScore,long timeLeft ) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("CourseNAME", SubjectName);
        contentValues.put("THEORY", Theory);
        contentValues.put("OBJ_POS", ObjPos);
        contentValues.put("TH_POS", Th_Pos);
        contentValues.put("TempScore", TempScore);
        contentValues.put("TimeLeft", timeLeft);

        long result = db.update(TableName, contentValues, "CourseNAME = ?", new String[]{SubjectName});
        if (result <= 0)
            return (false);
        else
            return (true);
    }

    /**
     * Changes only Status for the matching course and returns false when no row has that
     * CourseNAME.
     */
    public boolean UpdateStatus(String TableName, String SubjectName, String Status) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("CourseNAME", SubjectName);
        contentValues.put("Status", Status);

        long result = db.update(TableName, contentValues, "CourseNAME = ?", new String[]{SubjectName});
        if (result <= 0)
            return (false);
        else
            return (true);
    }


// clear mock tables //

    public void deleteDailyMock(){

        // Empties DailyMock but keeps the table. SQLite keeps the AUTOINCREMENT counter after
        // DELETE, so new IDs continue upward.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM "+TABLE_NAME1);
    }

    public void deleteSuperMock(){

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM "+TABLE_NAME);

    }

// get ALL DAILYMOCK Data //

    public ArrayList<UserDATAPOJO> getALLDailyMockData(){

        // Summarises every DailyMock course from positions 1, 2, 3 and 8, skipping the positions,
        // score and time.
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("Select * from "+TABLE_NAME1, null);

        ArrayList<UserDATAPOJO> dataPOJOS = new ArrayList<>();

        while (c.moveToNext()) {

            String Course = c.getString(1);
            String Objectives = c.getString(2);
            String Theory = c.getString(3);
            String Status = c.getString(8);


            dataPOJOS.add(new UserDATAPOJO(Course,Objectives,Theory,Status));
        }

        return dataPOJOS;

    }

// get ALL Super Mock  Data //

    public ArrayList<UserDATAPOJO> getALLSuperMockData(){


        // Same projection as getALLDailyMockData, read from SuperMock.
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("Select * from "+TABLE_NAME, null);

        ArrayList<UserDATAPOJO> dataPOJOS = new ArrayList<>();

        while (c.moveToNext()) {

            String Course = c.getString(1);
            String Objectives = c.getString(2);
            String Theory = c.getString(3);
            String Status = c.getString(8);


            dataPOJOS.add(new UserDATAPOJO(Course,Objectives,Theory,Status));
        }

        return dataPOJOS;

    }

// create notifications //

    public boolean createNotification(String NotificationID,String Header,String Body,String State){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("notificationID",NotificationID);
        contentValues.put("Header",Header);
        contentValues.put("Body",Body);
        contentValues.put("State",State);

        // If the ID is already stored, the first Header, Body and State are kept and false is
        // returned, even when State was set to "Deleted".
        Cursor c = db.rawQuery("Select * from "+TABLE_NAME3+" where notificationID= ?", new String[]{String.valueOf(NotificationID)});

        if (c.getCount() <= 0) {
            c.close();
            db.insert(TABLE_NAME3, null, contentValues);
            return true;
        }
        c.close();
        return false;

    }

// get notifications //

    public ArrayList<NotificationsPOJO> getNotifications(){

        // Returns rows marked "Deleted" too; no filtering on State happens here.
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("Select * from "+TABLE_NAME3, null);

        ArrayList<NotificationsPOJO> notificationsPOJOS = new ArrayList<>();

        while (c.moveToNext()){

            String NotificationID = c.getString(1);
            String Header = c.getString(2);
            String Body = c.getString(3);
            String State = c.getString(4);


            notificationsPOJOS.add(new NotificationsPOJO(NotificationID,Header,Body,State));
        }
        return notificationsPOJOS;

    }

// mark notification as deleted //

    public boolean deleteNotifications(String NotificationID ){

        // Soft delete: the row stays and only State changes, so createNotification still sees the
        // ID and will not add it again.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("State", "Deleted");


        long result = db.update(TABLE_NAME3, contentValues, "notificationID = ?", new String[]{NotificationID});
        if (result <= 0)
            return (false);
        else
            return (true);
    }


    /**
     * Same columns as UpdateThScore plus Status, written in one update so a course's progress and
     * status change together.
     */
    public boolean ResetScore(String TableName, String SubjectName, String Theory,
                               int ObjPos, int Th_Pos ,int TempScore,long timeLeft ,String Status) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("CourseNAME", SubjectName);
        contentValues.put("THEORY", Theory);
        contentValues.put("OBJ_POS", ObjPos);
        contentValues.put("TH_POS", Th_Pos);
        contentValues.put("TempScore", TempScore);
        contentValues.put("TimeLeft", timeLeft);
        contentValues.put("Status", Status);


        long result = db.update(TableName, contentValues, "CourseNAME = ?", new String[]{SubjectName});
        if (result <= 0)
            return (false);
        else
            return (true);
    }


    // get one course's DAILYMOCK Data //

    public ArrayList<UserDATAPOJO> getADailyMockData(String Course){

        SQLiteDatabase db = getWritableDatabase();
        // An unknown course yields an empty list.
        Cursor c = db.rawQuery("Select * from "+TABLE_NAME1+" where CourseNAME= ?", new String[]{String.valueOf(Course)});

        ArrayList<UserDATAPOJO> dataPOJOS = new ArrayList<>();

        while (c.moveToNext()) {

            String CourseName = c.getString(1);
            String Objectives = c.getString(2);
            String Theory = c.getString(3);
            String Status = c.getString(8);


            dataPOJOS.add(new UserDATAPOJO(CourseName,Objectives,Theory,Status));
        }

        return dataPOJOS;

    }

}

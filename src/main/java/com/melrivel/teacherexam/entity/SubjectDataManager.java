/*
 * Opens the bundled question database and reads and updates questions in it. On first use,
 * copyDb() copies subject.db from the assets into the app's database directory, opens it and
 * caches the handle, so every later call on the singleton reuses one SQLiteDatabase. Each of the
 * three loaders runs one query on tiku_topic and builds a SubjectModel per row. It then runs a
 * second query on tiku_topic_option with that row's remote_id to collect the option texts. The two
 * update methods set paper_flag or child_flag on one topic, and those are the columns
 * getCollectSubjects() and getErrorSubjects() filter on.
 */
package com.melrivel.teacherexam.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melderen.ieqt.kaoshi.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SubjectDataManager {
    /**
     * Null until the first successful copyDb(); after that, the handle is returned without
     * checking the file again.
     */
    private SQLiteDatabase database;

    private SubjectDataManager() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is built lazily, and JVM class
     * initialisation makes that creation happen only once.
     */
    public static SubjectDataManager getInstance() {
        return Holder.instance;
    }

    public SQLiteDatabase copyDb(Context context) {
        if (database != null) {
            return database;
        }
        // The parent of the database path is the app's databases directory, so dbPath names the
        // same file that getDatabasePath("subject.db") returns.
        String pathStr = context.getDatabasePath("subject.db").getParent();
        String dbPath = pathStr + "/subject.db";
        File file = new File(dbPath);
        if (file.exists()) {
            Log.i("test", "存在数据库");
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            return database;
        } else {
            // 创建目录
            File pathFile = new File(pathStr);
            Log.i("test", "pathStr=" + pathFile);
            // mkdir returns false when the directory already exists, and the result is only
            // logged, so the copy is attempted either way.
            boolean mkdir = pathFile.mkdir();
            Log.i("test", mkdir ? "创建成功" : "创建失败");
            try (InputStream stream = context.getAssets().open("subject.db");
                 FileOutputStream fos = new FileOutputStream(file)) {
                Log.i("test", stream + "");
                // read returns -1 at the end of the stream, which ends the loop. Each pass writes
                // only the count bytes actually read, so a short final chunk is not padded.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = stream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } catch (IOException e) {
                // both streams are closed by now; a partial copy is removed and the failure reported, instead of copying again forever
                file.delete();
                throw new IllegalStateException("subject.db could not be copied", e);
            }
            // The file now exists, so this call takes the open branch and caches the handle; the
            // recursion is at most one level deep.
            return copyDb(context);
        }
    }

    /**
     * Returns the topics whose paper_flag is 1, the flag set by updateCollectState(), each with
     * its options. An empty result gives an empty list, not null, and userAnswer is left null on
     * every item.
     */
    public List getCollectSubjects() {
        List<SubjectModel> subjects = new ArrayList<>();
        SQLiteDatabase db = copyDb(App.getContext());
        Cursor cursor = db.rawQuery("select * from tiku_topic where paper_flag = '1'", null);
        if (cursor.moveToFirst()) {
            do {
                SubjectModel subject = new SubjectModel();
                subject.setRemote_id(cursor.getString(cursor.getColumnIndex("remote_id")));
                subject.setAnalyse_word(cursor.getString(cursor.getColumnIndex("analyse_word")));
                subject.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                subject.setTopic_name(cursor.getString(cursor.getColumnIndex("topic_name")));
                subject.setPaper_flag(cursor.getInt(cursor.getColumnIndex("paper_flag")));
                subject.setChild_flag(cursor.getInt(cursor.getColumnIndex("child_flag")));
                List<String> optionList = new ArrayList<>();
                // Runs one option query per topic, binding remote_id as the topic_id argument; the
                // options keep the order the query returns them in.
                Cursor cursor1 = db.rawQuery("select * from tiku_topic_option where topic_id = ?", new String[]{subject.getRemote_id()});
                if (cursor1.moveToFirst()) {
                    do {
                        optionList.add(cursor1.getString(cursor1.getColumnIndex("option_name")));
                    } while (cursor1.moveToNext());
                }
                cursor1.close();
                subject.setOptions(optionList);
                subjects.add(subject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return subjects;
    }

    /**
     * Uses the same row mapping as getCollectSubjects(), but filters on child_flag = 1, the flag
     * set by updateErrorState().
     */
    public List getErrorSubjects() {
        List<SubjectModel> subjects = new ArrayList<>();
        SQLiteDatabase db = copyDb(App.getContext());
        Cursor cursor = db.rawQuery("select * from tiku_topic where child_flag = '1'", null);
        if (cursor.moveToFirst()) {
            do {
                SubjectModel subject = new SubjectModel();
                subject.setRemote_id(cursor.getString(cursor.getColumnIndex("remote_id")));
                subject.setAnalyse_word(cursor.getString(cursor.getColumnIndex("analyse_word")));
                subject.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                subject.setTopic_name(cursor.getString(cursor.getColumnIndex("topic_name")));
                subject.setPaper_flag(cursor.getInt(cursor.getColumnIndex("paper_flag")));
                subject.setChild_flag(cursor.getInt(cursor.getColumnIndex("child_flag")));
                List<String> optionList = new ArrayList<>();
                Cursor cursor1 = db.rawQuery("select * from tiku_topic_option where topic_id = ?", new String[]{subject.getRemote_id()});
                if (cursor1.moveToFirst()) {
                    do {
                        optionList.add(cursor1.getString(cursor1.getColumnIndex("option_name")));
                    } while (cursor1.moveToNext());
                }
                cursor1.close();
                subject.setOptions(optionList);
                subjects.add(subject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return subjects;
    }

    public ArrayList loadSubjects() {
        ArrayList<SubjectModel> subjects = new ArrayList<>();
        SQLiteDatabase db = copyDb(App.getContext());
        // Picks up to 15 topics of type TOPIC_TYPE_RADIO in random order, so each call can give a
        // different set, and fewer than 15 when the table holds fewer.
        Cursor cursor = db.rawQuery("SELECT * FROM tiku_topic where topic_type = 'TOPIC_TYPE_RADIO' ORDER BY RANDOM() LIMIT 15", null);
        if (cursor.moveToFirst()) {
            do {
                SubjectModel subject = new SubjectModel();
                subject.setRemote_id(cursor.getString(cursor.getColumnIndex("remote_id")));
                subject.setAnalyse_word(cursor.getString(cursor.getColumnIndex("analyse_word")));
                subject.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                subject.setTopic_name(cursor.getString(cursor.getColumnIndex("topic_name")));
                subject.setPaper_flag(cursor.getInt(cursor.getColumnIndex("paper_flag")));
                subject.setChild_flag(cursor.getInt(cursor.getColumnIndex("child_flag")));
                List<String> optionList = new ArrayList<>();
                Cursor cursor1 = db.rawQuery("select * from tiku_topic_option where topic_id = ?", new String[]{subject.getRemote_id()});
                if (cursor1.moveToFirst()) {
                    do {
                        optionList.add(cursor1.getString(cursor1.getColumnIndex("option_name")));
                    } while (cursor1.moveToNext());
                }
                cursor1.close();
                subject.setOptions(optionList);
                subjects.add(subject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return subjects;
    }

    /**
     * Writes isCollect into paper_flag of the topic with this remote_id; rows set to 1 are the
     * ones getCollectSubjects() returns. An unknown id matches no row and raises no error.
     */
    public void updateCollectState(String id, int isCollect) {
        SQLiteDatabase db = copyDb(App.getContext());
        db.execSQL("update tiku_topic set paper_flag=? where remote_id=?", new Object[]{isCollect, id});
    }

    /**
     * Works the same way for child_flag, which getErrorSubjects() reads.
     */
    public void updateErrorState(String id, int isError) {
        SQLiteDatabase db = copyDb(App.getContext());
        db.execSQL("update tiku_topic set child_flag=? where remote_id=?", new Object[]{isError, id});
    }

    private static final class Holder {
        private static final SubjectDataManager instance = new SubjectDataManager();
    }
}

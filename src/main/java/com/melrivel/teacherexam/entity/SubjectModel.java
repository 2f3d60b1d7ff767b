/*
 * A Serializable question record holding the topic text, its options, the correct answer and
 * analysis text, the two int flags paper_flag and child_flag stored in the database, and the
 * user's chosen answer. Being Serializable lets a whole ArrayList of these pass through Intent
 * extras between screens.
 */
package com.melrivel.teacherexam.entity;

import java.io.Serializable;
import java.util.List;

public class SubjectModel implements Serializable {
    private String analyse_word;
    private String answer;
    private int child_flag;
    /**
     * A raw List, which SubjectDataManager fills with option_name strings.
     */
    private List options;
    private int paper_flag;
    private String remote_id;
    private String topic_name;
    /**
     * Not loaded from the database: the loaders leave it null, and TestResultActivity counts a
     * question right only when answer equals this value.
     */
    private String userAnswer;

    public String getAnalyse_word() {
        return analyse_word;
    }

    public void setAnalyse_word(String analyse_word) {
        this.analyse_word = analyse_word;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getChild_flag() {
        return child_flag;
    }

    public void setChild_flag(int child_flag) {
        this.child_flag = child_flag;
    }

    public List getOptions() {
        return options;
    }

    public void setOptions(List options) {
        this.options = options;
    }

    public int getPaper_flag() {
        return paper_flag;
    }

    public void setPaper_flag(int paper_flag) {
        this.paper_flag = paper_flag;
    }

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}

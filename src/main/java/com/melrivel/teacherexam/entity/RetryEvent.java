/*
 * Empty marker that TestResultActivity posts when the retry button is tapped.
 */
package com.melrivel.teacherexam.entity;

public class RetryEvent {
}

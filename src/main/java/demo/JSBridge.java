/*
 * Static field, null until some code assigns the activity.
 */
package demo;

/**
 * Where the game's side finds the running main activity.
 */
public class JSBridge {
    public static MainActivity mMainActivity;
}

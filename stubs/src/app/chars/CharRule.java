// Stand-in for an ML Kit internal (renamed) whose class BackgroundTask kind 3 only loads, which nothing constructs.
package app.chars;

public class CharRule {
}

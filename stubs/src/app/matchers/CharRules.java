// Stand-in for an ML Kit internal (renamed) whose class BackgroundTask kind 3 only loads, which nothing constructs.
package app.matchers;

import app.chars.CharRule;

public final class CharRules {
    public static final CharRule DEFAULT = new CharRule();

    private CharRules() {}
}

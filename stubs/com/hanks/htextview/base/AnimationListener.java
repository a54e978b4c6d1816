// Stand-in for HTextView (com.hanks.htextview), not served here: told when a text animation has finished.
package com.hanks.htextview.base;

public interface AnimationListener {
    void onAnimationEnd(HTextView hTextView);
}

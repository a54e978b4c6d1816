// Stand-in for BadgeView (q.rorbin.badgeview), not served here: a badge bound to a view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** 0 hides the badge, a negative number shows a dot, a positive one shows the number (99+ above 99). */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge bindTarget(View view);
}

/*
 * Immutable value for one onboarding page: a background color, two icon resource ids, and title
 * and description text. It implements Serializable, so a page can go through Java serialization.
 * equals and hashCode use the same five fields, so equal pages always hash alike.
 */
package onboarding;

import java.io.Serializable;

public final class OnboardingPage implements Serializable {

    public final int bgColor;

    public final int contentIconRes;

    public final int bottomBarIconRes;

    public final String descriptionText;

    public final String titleText;

    public OnboardingPage(int bgColor, int contentIconRes, int bottomBarIconRes, String titleText, String descriptionText) {
        this.bgColor = bgColor;
        this.contentIconRes = contentIconRes;
        this.bottomBarIconRes = bottomBarIconRes;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses an exact class check rather than instanceof, so only another OnboardingPage can be
        // equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        OnboardingPage onboardingPageObj = (OnboardingPage) obj;
        if (this.bgColor != onboardingPageObj.bgColor) {
            return false;
        }
        if (this.contentIconRes != onboardingPageObj.contentIconRes) {
            return false;
        }
        if (this.bottomBarIconRes != onboardingPageObj.bottomBarIconRes) {
            return false;
        }
        // Null-safe text comparison: two null titles count as equal, but null against non-null
        // does not.
        if (this.titleText != null ? !titleText.equals(onboardingPageObj.titleText) : onboardingPageObj.titleText != null) {
            return false;
        }

        return descriptionText != null ? descriptionText.equals(onboardingPageObj.descriptionText) : onboardingPageObj.descriptionText == null;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with 31 in a fixed order, using 0 for null text. For example, both
        // texts null, bgColor 1 and both icons 0 give 0, 0, 1, 31, 961.
        int result = (titleText != null ? titleText.hashCode() : 0);
        result = 31 * result + (descriptionText != null ? descriptionText.hashCode() : 0);
        result = 31 * result + bgColor;
        result = 31 * result + contentIconRes;
        result = 31 * result + bottomBarIconRes;

        return result;
    }

    @Override
    public final String toString() {
        return "PaperOnboardingPage{" +
                "titleText='" + titleText + '\'' +
                ", descriptionText='" + descriptionText + '\'' +
                ", bgColor=" + bgColor +
                ", contentIconRes=" + contentIconRes +
                ", bottomBarIconRes=" + bottomBarIconRes + "}";
    }
}

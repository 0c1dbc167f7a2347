/*
 * A one-shot layout listener that measures the onboarding pager icons, stores the sizes in the
 * OnboardingController, then positions the icon row and the content. It casts its owner to
 * OnboardingController whatever the kind.
 */
package androidx.appcompat.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import onboarding.OnboardingController;

/**
 * Layout listener of the onboarding screen (kind 2): once the screen is laid out, it reads the
 * pager icon sizes and margins, moves the pager row so the current icon is centred and centres
 * the content vertically. It runs once.
 */
public final class f_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object a;
    public final int kind;

    public f_2(Object owner, int kind) {
        this.a = owner;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        OnboardingController controller = (OnboardingController) a;
        // Removed first, so later layout passes do not run it again.
        controller.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup icons = controller.pagerIcons;
        // With no icons, the stored sizes keep their previous values. With only one icon, the
        // unselected size copies the selected one.
        if (icons.getChildCount() > 0) {
            View selected = icons.getChildAt(0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) selected.getLayoutParams();
            controller.selectedSize = selected.getWidth();
            controller.itemWidth = params.leftMargin;
            controller.itemSpacing = params.rightMargin;
            controller.unselectedSize = icons.getChildCount() > 1
                    ? icons.getChildAt(1).getWidth() : selected.getWidth();
        }
        icons.setX(controller.getScrollOffset(controller.currentIndex));
        View content = controller.contentLayout;
        // Example: a wrapper 1000 high and content 600 high put the content at y 200.
        content.setY((controller.contentWrapper.getHeight() - content.getHeight()) / 2f);
    }
}

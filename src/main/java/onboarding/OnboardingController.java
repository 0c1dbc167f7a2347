/*
 * Drives an onboarding walkthrough. The constructor builds one pager icon per page in a row, shows
 * the first page's text, icon and background color, and routes touches on the root to a gesture
 * detector. navigate moves currentIndex by one and starts several animations together: a circular
 * color reveal from the target pager icon, a slide of the pager row, a shrink and grow of the old
 * and new icons, and a slide-and-fade swap of text and icon. Listeners remove the old views when
 * their animations end, so each container briefly holds two children. The pager size fields are
 * never assigned here and stay zero unless set from outside.
 */
package onboarding;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.UiUpdateRunnable;

import account.otp.WalkthroughHolder;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Walkthrough;

import java.util.ArrayList;

public final class OnboardingController {
  public final RelativeLayout root;
  public final FrameLayout textContainer;
  public final FrameLayout iconContainer;
  public final FrameLayout backgroundContainer;
  public final LinearLayout pagerIcons;
  /**
   * Copy of the caller's list of OnboardingPage objects; it is never empty after construction.
   */
  public final ArrayList pages;
  public final RelativeLayout contentWrapper;
  public final LinearLayout contentLayout;
  public final Context context;
  /**
   * Index of the page on screen; navigate keeps it between 0 and pages.size()-1.
   */
  public int currentIndex;
  /**
   * Pager icon sizes in pixels, used by getScrollOffset and the size animations in navigate.
   */
  public int unselectedSize;
  public int itemWidth;
  public int itemSpacing;
  public int selectedSize;
  /**
   * Display density, used to turn 50dp into pixels for the text and icon slide distance.
   */
  public final float density;
  /**
   * When set, navigate also updates the walkthrough's background, skip view and floating button.
   */
  public WalkthroughHolder walkthroughHost;
  
  public OnboardingController(final View layout, ArrayList contentElements, Context context) {
    this.pages = new ArrayList();
    this.currentIndex = 0;
    // An empty list is rejected because the first page is read unconditionally below.
    if (contentElements.isEmpty()) {
      throw new IllegalArgumentException("No content elements provided");
    }
    else {
      final ArrayList pages = this.pages;
      pages.addAll(contentElements);
      // Keeps the application context rather than the one passed in.
      this.context = context.getApplicationContext();
      this.root = (RelativeLayout)layout;
      this.textContainer = (FrameLayout)layout.findViewById(R.id.onboardingContentTextContainer);
      this.iconContainer = (FrameLayout)layout.findViewById(R.id.onboardingContentIconContainer);
      this.backgroundContainer = (FrameLayout)layout.findViewById(R.id.onboardingBackgroundContainer);
      this.pagerIcons = (LinearLayout)layout.findViewById(R.id.onboardingPagerIconsContainer);
      // Relies on layout order: the root's second child wraps the content, and its first child is
      // the content column that navigate recenters.
      this.contentWrapper = (RelativeLayout)this.root.getChildAt(1);
      this.contentLayout = (LinearLayout)this.contentWrapper.getChildAt(0);
      this.density = this.context.getResources().getDisplayMetrics().density;
      int i = 0;

      for(int pageCount = ((ArrayList)pages).size(); i < pageCount; ++i) {
        int drawableRes = ((OnboardingPage)pages.get(i)).bottomBarIconRes;
        // Only the first icon starts selected: it is made square at the pager row's height with
        // its circle image fully shown, while the others show a half-transparent round image.
        boolean isSelected = i == 0;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        LinearLayout parent = this.pagerIcons;
        FrameLayout viewGroup = (FrameLayout) inflater.inflate(R.layout.onboarding_pager_layout, parent, false);
        ImageView roundIcon = (ImageView)viewGroup.getChildAt(0);
        ImageView circleIcon = (ImageView)viewGroup.getChildAt(1);
        circleIcon.setImageResource(drawableRes);
        if(isSelected) {
          LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
          layoutParams.width = parent.getLayoutParams().height;
          layoutParams.height = parent.getLayoutParams().height;
          roundIcon.setAlpha(0.0F);
          circleIcon.setAlpha(1.0F);
        } else {
          roundIcon.setAlpha(0.5F);
          circleIcon.setAlpha(0.0F);
        }

        parent.addView(viewGroup);
      }

      int size = this.pages.size();
      int index = this.currentIndex;
      OnboardingPage page;
      // currentIndex is 0 and pages is non-empty here, so page is always set.
      if(size > index) {
        page = (OnboardingPage)this.pages.get(index);
      } else {
        page = null;
      }

      ViewGroup textContent = this.createTextContent(page);
      this.textContainer.addView(textContent);
      ImageView icon = new ImageView(this.context);
      icon.setImageResource(page.contentIconRes);
      FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(-2, -2);
      // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, which centers the icon in its
      // container.
      iconParams.gravity = 17;
      icon.setLayoutParams(iconParams);
      this.iconContainer.addView(icon);
      this.root.setBackgroundColor(page.bgColor);
      // Touches on the root are passed to a gesture detector.
      this.root.setOnTouchListener(new SwipeTouchListener(this, this.context));
      this.root.getViewTreeObserver().addOnGlobalLayoutListener(new androidx.appcompat.view.menu.f_2(this, 2));
    }
  }
  
  // X position of the pager row that centers the icon at the given index.
  public final int getScrollOffset(int index) {
    // The index becomes a 1-based count n, with negatives clamped to 1. The result is half the
    // root width minus half of selectedSize, n item widths and n-1 gaps of unselectedSize plus
    // itemSpacing. Example: width 1000, selectedSize 40, itemWidth 20, unselectedSize 20, spacing
    // 10 and index 1 give n = 2 and 500 - (20 + 40 + 30) = 410.
    if (index + 1 <= 0) {
      index = 1;
    } else {
      ++index;
    }

    return this.root.getWidth() / 2 - (this.selectedSize / 2 + this.itemWidth * index + (index - 1) * (this.unselectedSize + this.itemSpacing));
  }

  /**
   * Inflates an unattached title-and-description block for a page, with the title in the first
   * child and the description in the second; callers add it to textContainer themselves.
   */
  public final ViewGroup createTextContent(OnboardingPage page) {
    ViewGroup content = (ViewGroup) LayoutInflater.from(this.context)
        .inflate(R.layout.onboarding_text_content_layout, this.textContainer, false);
    ((TextView) content.getChildAt(0)).setText(page.titleText);
    ((TextView) content.getChildAt(1)).setText(page.descriptionText);
    return content;
  }
  
  // Moves one page back when toPrevious is set, otherwise one page forward, and animates the change.
  public void navigate(boolean toPrevious) {
    int oldIndex = this.currentIndex;
    ArrayList pageList = pages;
    OnboardingPage newPage = null;
    // Stepping past either end leaves currentIndex unchanged and newPage null, so the method
    // returns before any animation starts.
    if (toPrevious) {
      int previousIndex = oldIndex - 1;
      if (previousIndex >= 0) {
        this.currentIndex = previousIndex;
        if (pageList.size() > this.currentIndex) {
          newPage = (OnboardingPage) pageList.get(this.currentIndex);
        }
      }
    } else if (oldIndex + 1 < pageList.size()) {
      ++this.currentIndex;
      if (pageList.size() > this.currentIndex) {
        newPage = (OnboardingPage)pageList.get(this.currentIndex);
      }
    }
    if (newPage == null) {
      return;
    }
    int scrollOffset = this.getScrollOffset(this.currentIndex);
    // A full-size overlay in the new color is revealed over the old background;
    // HideAndRecolorListener later copies the color to root and removes the overlay.
    ImageView bgImageView = new ImageView(this.context);
    RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(this.root.getWidth(), this.root.getHeight());
    bgImageView.setLayoutParams(bgParams);
    int bgColor = newPage.bgColor;
    bgImageView.setBackgroundColor(bgColor);
    this.backgroundContainer.addView(bgImageView);
    int targetIndex = this.currentIndex;
    LinearLayout icons = this.pagerIcons;
    // The reveal is centered on the target pager icon, with x taken from the icon's x plus the
    // row's x; if that icon does not exist, x falls back to the middle of the root.
    int centerY = (int)((float)(icons.getHeight() / 2) + icons.getY());
    int[] point;
    if (targetIndex >= icons.getChildCount()) {
      point = new int[]{this.root.getWidth() / 2, centerY};
    } else {
      View targetPagerIcon = icons.getChildAt(targetIndex);
      point = new int[] {(int)(targetPagerIcon.getX() + icons.getX() + (float)(targetPagerIcon.getWidth() / 2)), centerY};
    }

    float revealRadius;
    // The reveal radius is the longer side of the root.
    if (this.root.getWidth() > this.root.getHeight()) {
      revealRadius = (float)this.root.getWidth();
    } else {
      revealRadius = (float)this.root.getHeight();
    }
    AnimatorSet revealAnimation = new AnimatorSet();
    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(bgImageView, "alpha", new float[] {0.0F, 1.0F});
    Animator pageSolider = ViewAnimationUtils.createCircularReveal(bgImageView, point[0], point[1], 0.0F, revealRadius);
    pageSolider.setInterpolator(new AccelerateInterpolator());
    revealAnimation.playTogether(pageSolider, fadeIn);
    revealAnimation.setDuration(350L);
    revealAnimation.addListener(new HideAndRecolorListener(bgColor, bgImageView, this));
    // Slides the whole pager row so the new icon lands at the offset computed by getScrollOffset.
    Animator pagerSliderAnimator = ObjectAnimator.ofFloat(icons, "x", new float[] {icons.getX(), scrollOffset});
    pagerSliderAnimator.setDuration(600L);
    int newIndex = this.currentIndex;
    AnimatorSet pagerAnimation = new AnimatorSet();
    pagerAnimation.setDuration(250L);
    // The old icon shrinks from selectedSize to unselectedSize while its circle fades out and its
    // round image fades in to half alpha.
    ViewGroup oldPagerIcon = (ViewGroup)icons.getChildAt(oldIndex);
    LinearLayout.LayoutParams oldLayoutParams = (LinearLayout.LayoutParams) oldPagerIcon.getLayoutParams();
    ValueAnimator oldSizeAnimator = ValueAnimator.ofInt(this.selectedSize, this.unselectedSize);
    oldSizeAnimator.addUpdateListener(new SizeAnimationListener(oldLayoutParams, oldPagerIcon, 0));
    ObjectAnimator oldCircleFadeOut = ObjectAnimator.ofFloat(oldPagerIcon.getChildAt(1), "alpha", new float[] {1.0F, 0.0F});
    ImageView oldRoundIcon = (ImageView) oldPagerIcon.getChildAt(0);
    // When moving back (oldIndex greater than newIndex), the page being left gets the circle
    // drawable as its round image; when moving forward it gets the round drawable.
    oldRoundIcon.setImageResource(oldIndex - newIndex > 0 ? R.drawable.onboarding_pager_circle_icon : R.drawable.onboarding_pager_round_icon);
    pagerAnimation.playTogether(oldSizeAnimator, oldCircleFadeOut, ObjectAnimator.ofFloat(oldRoundIcon, "alpha", new float[] {0.0F, 0.5F}));
    // The new icon does the reverse: it grows to selectedSize, its round image fades out and its
    // circle fades in.
    ViewGroup newPagerIcon = (ViewGroup)icons.getChildAt(newIndex);
    LinearLayout.LayoutParams newLP = (LinearLayout.LayoutParams) newPagerIcon.getLayoutParams();
    ValueAnimator newSizeAnimator = ValueAnimator.ofInt(this.unselectedSize, this.selectedSize);
    newSizeAnimator.addUpdateListener(new SizeAnimationListener(newLP, newPagerIcon, 1));
    ObjectAnimator newCircleFadeIn = ObjectAnimator.ofFloat(newPagerIcon.getChildAt(1), "alpha", new float[] {0.0F, 1.0F});
    pagerAnimation.playTogether(newSizeAnimator,
        ObjectAnimator.ofFloat((ImageView) newPagerIcon.getChildAt(0), "alpha", new float[] {0.5F, 0.0F}), newCircleFadeIn);
    pagerAnimation.setInterpolator(new DecelerateInterpolator());
    // The new text is added last, so the previous block sits at count-2 until RemoveViewListener
    // removes it.
    ViewGroup newTextContent = this.createTextContent(newPage);
    this.textContainer.addView(newTextContent);
    int textCount = this.textContainer.getChildCount();
    View oldTextContent = this.textContainer.getChildAt(textCount - 2);
    // 50dp in pixels, rounded: at density 2.0 this gives (int)(100 + 0.5) = 100.
    int gap = (int)(50 * this.density + 0.5F);
    AnimatorSet textAnimator = new AnimatorSet();
    // The old text slides up by gap and fades out over 200 ms before it is removed; the new text
    // rises from gap below and fades in over 500 ms.
    Animator oldTextContentAnimator = ObjectAnimator.ofFloat(oldTextContent, "y", new float[] {0.0F, (float)(-gap)});
    oldTextContentAnimator.setDuration(200L);
    oldTextContentAnimator.addListener(new RemoveViewListener(0, oldTextContent, this));
    Animator oldTextContentAlphaAnimator = ObjectAnimator.ofFloat(oldTextContent, "alpha", new float[] {1.0F, 0.0F});
    oldTextContentAlphaAnimator.setDuration(200L);
    textAnimator.playTogether(oldTextContentAnimator, oldTextContentAlphaAnimator);
    Animator newTextContentAnimator = ObjectAnimator.ofFloat(newTextContent, "y", new float[] {(float)gap, 0.0F});
    newTextContentAnimator.setDuration(500L);
    Animator newTextContentAlphaAnimator = ObjectAnimator.ofFloat(newTextContent, "alpha", new float[] {0.0F, 1.0F});
    newTextContentAlphaAnimator.setDuration(500L);
    textAnimator.playTogether(newTextContentAnimator, newTextContentAlphaAnimator);
    textAnimator.setInterpolator(new DecelerateInterpolator());
    ImageView newContentIcon = new ImageView(this.context);
    newContentIcon.setImageResource(newPage.contentIconRes);
    FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(-2, -2);
    iconParams.gravity = 17;
    newContentIcon.setLayoutParams(iconParams);
    this.iconContainer.addView(newContentIcon);
    int iconCount = iconContainer.getChildCount();
    // Same two-child pattern as the text: the previous icon is at count-2 and is removed after its
    // 150 ms exit.
    View oldContentIcon = iconContainer.getChildAt(iconCount - 2);
    gap = (int)(50 * this.density + 0.5F);
    AnimatorSet iconAnimator = new AnimatorSet();
    Animator oldIconAnimator = ObjectAnimator.ofFloat(oldContentIcon, "y", new float[] {0.0F, (float)(-gap)});
    oldIconAnimator.setDuration(150L);
    oldIconAnimator.addListener(new RemoveViewListener(1, oldContentIcon, this));
    Animator oldIconAlphaAnimator = ObjectAnimator.ofFloat(oldContentIcon, "alpha", new float[] {1.0F, 0.0F});
    oldIconAlphaAnimator.setDuration(150L);
    iconAnimator.playTogether(oldIconAnimator, oldIconAlphaAnimator);
    Animator newIconAnimator = ObjectAnimator.ofFloat(newContentIcon, "y", new float[] {(float)gap, 0.0F});
    newIconAnimator.setDuration(600L);
    Animator newIconAlphaAnimator = ObjectAnimator.ofFloat(newContentIcon, "alpha", new float[] {0.0F, 1.0F});
    newIconAlphaAnimator.setDuration(600L);
    iconAnimator.playTogether(newIconAnimator, newIconAlphaAnimator);
    iconAnimator.setInterpolator(new DecelerateInterpolator());
    View contentWrapperView = this.contentLayout;
    int targetWidth = contentWrapperView.getWidth();
    // The new content is measured before layout so its height can be predicted.
    newTextContent.measure(View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.AT_MOST), -2);
    int contentHeight = newTextContent.getMeasuredHeight();
    newContentIcon.measure(-2, -2);
    int iconHeight = newContentIcon.getMeasuredHeight();
    // Total height is text plus icon plus the text container's top margin, and the column is moved
    // to center that block in contentWrapper. Example: a wrapper of 1200 and content of 400 give
    // targetY = 400.
    contentHeight = contentHeight + iconHeight + ((ViewGroup.MarginLayoutParams)this.textContainer.getLayoutParams()).topMargin;

    float targetY = (float)((this.contentWrapper.getHeight() - contentHeight) / 2);
    Animator centerContentAnimator = ObjectAnimator.ofFloat(contentWrapperView, "y", new float[] {contentWrapperView.getY(), targetY});
    centerContentAnimator.setDuration(800L);
    centerContentAnimator.setInterpolator(new DecelerateInterpolator());
    // All six animations start at once; their listeners, not this method, remove the old views.
    centerContentAnimator.start();
    revealAnimation.start();
    pagerSliderAnimator.start();
    pagerAnimation.start();
    iconAnimator.start();
    textAnimator.start();

    WalkthroughHolder walkthrough = this.walkthroughHost;
    if (walkthrough != null) {
      int oldCurrent = this.currentIndex;
      int targetCurrent = Walkthrough.FIRST_PAGE;
      Walkthrough Walkthrough = walkthrough.walkthrough;
      // The new color is posted to the walkthrough after 350 ms, the same length as the reveal
      // animation.
      new Handler().postDelayed(new UiUpdateRunnable(Walkthrough, bgColor, 2), 350L);
      // oldCurrent was read after currentIndex moved, so it holds the new page index. Page 5 shows
      // the floating button and leaves the skip view as it is. Page 0 shows the skip view, other
      // pages hide it, and every page except 5 hides the button.
      if (oldCurrent == 5) {
        Walkthrough.floatingButton.show();
      }
      else {
        if (oldCurrent == 0) {
          Walkthrough.skipView.setVisibility(View.VISIBLE);
        }
        else {
          Walkthrough.skipView.setVisibility(View.GONE);
        }
        Walkthrough.floatingButton.hide();
      }
    }
  }
}

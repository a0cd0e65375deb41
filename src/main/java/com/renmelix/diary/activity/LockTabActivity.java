/*
 * Base activity for the lock screens. It inflates the shared layout holding the prompt text, logo,
 * pager and tabs, and gives subclasses setMessage, setPagingEnabled and the empty hooks setError
 * and setupViewPager. It also answers CMS callbacks: start, interstitial and consent events go to
 * LoadingManagerNEW, banner events fill or hide adView, and native-ad events put a single native
 * ad into nativeContainer in place of the logo. nativeShowed blocks building a second native ad
 * until the current one is clicked or removed when the activity stops.
 */
package com.renmelix.diary.activity;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cms.CMSAppCompatActivity;
import com.cms.CMSMain;
import com.cms.helpers.CMSHelperFunctions;
import com.cms.models.ads.CMSAd;
import com.cms.models.ads.CMSAdAdmob;
import com.cms.models.ads.CMSAdFacebook;
import com.google.android.material.tabs.TabLayout;
import com.renmelix.diary.customComponents.CustomViewPager;
import com.renmelix.diary.helpers.LoadingManagerNEW;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class LockTabActivity extends CMSAppCompatActivity {
    CustomViewPager viewPager;
    TabLayout tabLayout;
    TextView messageT;
    ImageView imgLogo;
    ImageView logoBg;

    RelativeLayout adView;

    private RelativeLayout nativeContainer;
    /**
     * Set true as soon as a native ad is requested and cleared only by removeNativeAd; while true,
     * further native-available callbacks are ignored.
     */
    private boolean nativeShowed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password_lock);

        imgLogo = findViewById(R.id.imgLogo);
        logoBg = findViewById(R.id.logoBg);

        messageT = findViewById(R.id.messageT);
        messageT.setTextColor(getResources().getColor(R.color.lockMessageTextColor));
        messageT.setTypeface(Constants.getInstance().getFont1Light());
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        // With autoRefresh true, the tabs follow adapter changes, such as LockMainActivity
        // emptying and refilling its pages.
        tabLayout.setupWithViewPager(viewPager, true);

        nativeContainer = findViewById(R.id.nativeContainer);
    }



    @Override
    protected void onStop() {
        super.onStop();
        // The native ad is removed only when the activity stops without finishing, and only if CMS
        // asks for it.
        if (!isFinishing()) {
            if (CMSMain.shouldRemoveNativeAd()) {
                removeNativeAd();
            }
        }
    }

    public void setPagingEnabled(boolean isEnabled)
    {
        if (viewPager!=null) {
            viewPager.setPagingEnabled(isEnabled);
        }
    }


    public void setMessage(String message)
    {
        messageT.setText(message);
    }


    /**
     * Called for a failed unlock attempt; does nothing here, and LockMainActivity overrides it to
     * count failures.
     */
    public void setError()
    {
    }

    void setupViewPager()
    {

    }


    @Override
    public void optionsReady() {

    }






    @Override
    public void cmsStarted() {
        super.cmsStarted();
        // The loading flag is true only when the showLoadingAfterCMSRestart string equals "YES",
        // ignoring case.
        LoadingManagerNEW.getInstance().cmsStarted(this,getString(R.string.showLoadingAfterCMSRestart).equalsIgnoreCase("YES"),getString(R.string.cms_app_start));
    }

    @Override
    public void startInterstitialAvaiableForActionID(String actionID) {
        LoadingManagerNEW.getInstance().startInterstitialAvaiableForActionID(this);
    }

    @Override
    public void startInterstitialUnavaiableForActionID(String actionID) {
        LoadingManagerNEW.getInstance().startInterstitialUnavaiableForActionID(this);
    }

    @Override
    public void videoRewardedAvaiableForActionID(String actionId) {

    }

    @Override
    public void videoRewardedUnavaiableForActionID(String actionId) {

    }

    @Override
    public void videoRewardedForActionID(String actionId) {

    }


    @Override
    public void onNeedConsent() {
        LoadingManagerNEW.getInstance().showConsent(this,getString(R.string.privacyPolicyUrl));
    }


    @Override
    public void bannerAvaiableForActionID(String actionID) {

        // The banner is always fetched for the cms_banner action, whatever actionID was passed in.
        ViewGroup bannerView = CMSMain.bannerViewForActionID(this,getString(R.string.cms_banner));

        if (bannerView !=null){
            if (adView!=null) {
                adView.removeAllViews();
                adView.setVisibility(View.VISIBLE);
                adView.addView(bannerView);
                adView.requestFocus();
            }

        }
        // super runs only after the banner view has been placed.
        super.bannerAvaiableForActionID(actionID);
    }

    @Override
    public void bannerUnavaibleForActionID(String actionID) {
        if (adView!=null)
            adView.setVisibility(View.GONE);

    }


    private void showNextNative(String actionID) {
        // The container is cleared first, so it never holds more than one native ad view.
        nativeContainer.removeAllViews();
        CMSAd nativeAd = CMSMain.getNativeAdForActionID(this, actionID);
        if (nativeAd != null) {


            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                nativeShowed =true;
                // The logo and its background give way to the ad. removeNativeAd shows them again.
                imgLogo.setVisibility(View.GONE);
                if (logoBg!=null)
                    logoBg.setVisibility(View.GONE);

                // The item is inflated without a parent and only attached to the wrapper on the
                // next lines.
                View adView = inflater.inflate(R.layout.native_ad_item, null);

                ViewGroup nativeAdLayout = null;

                // The wrapper type is picked by the ad object's class: Facebook ads get
                // NativeAdLayout, AdMob ads get UnifiedNativeAdView, and any other ad gets a plain
                // RelativeLayout.
                if (nativeAd instanceof CMSAdFacebook) {
                    nativeAdLayout = new com.facebook.ads.NativeAdLayout(this);
                } else if (nativeAd instanceof CMSAdAdmob) {
                    nativeAdLayout = new com.google.android.gms.ads.formats.UnifiedNativeAdView(this);
                } else {
                    nativeAdLayout = new RelativeLayout(this);
                }

                nativeAdLayout.addView(adView);

                // The child views are looked up through the wrapper, after the inflated item has
                // been added to it.
                RelativeLayout adMedia = nativeAdLayout.findViewById(R.id.mediaContainer);
                TextView adHeadline = nativeAdLayout.findViewById(R.id.nativeTitle);
                TextView adCta = nativeAdLayout.findViewById(R.id.nativeCTA);
                RelativeLayout adLabelContainer = nativeAdLayout.findViewById(R.id.nativeAdLabelContainer);

                RelativeLayout mustIncludeContainer = nativeAdLayout.findViewById(R.id.nativeMustIncludeContainer);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);

                if (getResources().getBoolean(R.bool.setPasswordADCtaRadius)) {
                    // The radius is 5dp converted to pixels. The array repeats it eight times
                    // because GradientDrawable takes an x and y radius for each of the four
                    // corners.
                    float radious = CMSHelperFunctions.convertDpToPixel(5,this);
                    shape.setCornerRadii(new float[]{radious, radious, radious, radious, radious, radious, radious, radious});
                }
                shape.setColor(ContextCompat.getColor(this, R.color.setPasswordADCtaBgdColor));

                if (getResources().getBoolean(R.bool.setPasswordADCtaStroke)) {
                    // The stroke width is 3dp converted to pixels and truncated to int.
                    shape.setStroke((int)CMSHelperFunctions.convertDpToPixel(3,this), ContextCompat.getColor(this, R.color.setPasswordADCtaStrokeColor));
                }
                adCta.setBackground(shape);

                adCta.setTextColor(ContextCompat.getColor(this, R.color.setPasswordADCtaTextColor));
                adHeadline.setTextColor(ContextCompat.getColor(this, R.color.setPasswordADTitleColor));
                nativeAdLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.setPasswordADBgdColor));

                // The headline, the CTA and the media area are the views registered as clickable
                // for the ad.
                List<View> clickableView = new ArrayList<>();
                clickableView.add(adHeadline);
                clickableView.add(adCta);
                clickableView.add(adMedia);



                nativeAd.prepareNativeAdView(this,nativeAdLayout,null,adMedia,adHeadline,adCta,adLabelContainer,mustIncludeContainer,clickableView);
                nativeContainer.addView(nativeAdLayout);
                // The ad is reported as used only after its view is in the container.
                CMSMain.nativeAdUsed(this, nativeAd.getAdID());

            }
        }
    }


    private void removeNativeAd() {
        // Clearing the flag lets the next native-available callback show a new ad.
        nativeShowed = false;
        nativeContainer.removeAllViews();
        imgLogo.setVisibility(View.VISIBLE);
        if (logoBg!=null)
            logoBg.setVisibility(View.VISIBLE);
    }





    @Override
    public void nativeAvaiableForActionID(String actionID) {
        super.nativeAvaiableForActionID(actionID);

        // Only the cms_native action is handled, and only when the setPasswordAD resource flag is
        // true.
        if (actionID.equalsIgnoreCase(getString(R.string.cms_native))) {
            if (getResources().getBoolean(R.bool.setPasswordAD)) {
                if (!nativeShowed) {
                    nativeShowed = true;
                    showNextNative(getString(R.string.cms_native));
                }
            }

        }
    }

    @Override
    public void nativeDidClick(String actionID) {
        super.nativeDidClick(actionID);
        // A click removes the ad and restores the logo, which frees the slot for the next native
        // ad.
        removeNativeAd();
    }





}

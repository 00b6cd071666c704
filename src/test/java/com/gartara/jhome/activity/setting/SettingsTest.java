/*
 * Checks three settings screens by building each activity, clicking its rows and inspecting its
 * views and the intents it starts. It covers the about screen's version and document links in two
 * languages, the language picker's check mark and restart, and the service detail screen's images
 * for its sign extra. The language test's second half depends on the choice made in its first
 * half.
 */
package com.gartara.jhome.activity.setting;

import static com.gartara.jhome.TestSupport.started;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.hjq.language.MultiLanguages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aboutUsShowsVersionAndDocumentsOfTheChosenLanguage() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.ll_policy).performClick();
        // The link is identified only by the file name at the end of its url.
        assertTrue(started(about).getStringExtra("url").endsWith("6c5d62eebc60405484475f8eca0c002f.html"));

        // The app language is switched and a new screen is built, so the agreement link is looked
        // up under that language.
        MultiLanguages.setAppLanguage(RuntimeEnvironment.getApplication(), Locale.TAIWAN);
        about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.ll_user_agreement).performClick();
        Intent web = started(about);
        assertEquals(R.string.user_agreement, web.getIntExtra("title", 0));
        assertTrue(web.getStringExtra("url").endsWith("5f63a4dd4230473281da045d866be646.html"));
    }

    @Test
    public void languageChoiceMovesTheCheckShowsItsTextAndRestartsOnlyWhenChanged() {
        LanguageSettingActivity screen = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_follow_system).getVisibility());
        // Choosing a different language restarts into MainActivity and finishes this screen.
        screen.findViewById(R.id.ll_simplified_chinese).performClick();
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A new screen reads the stored choice: the check moves to simplified Chinese and the
        // title appears in Chinese.
        screen = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_simplified_chinese).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.img_follow_system).getVisibility());
        assertTrue(com.gartara.jhome.utils.app.LocaleUtil.getLanguageStr(screen).contains("zh-Hans"));
        assertEquals("语言", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // Picking the language already chosen starts nothing and keeps the screen open.
        screen.findViewById(R.id.ll_simplified_chinese).performClick();
        assertNull(started(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void moreServicesShowsAmazonOnlyForSignOne() {
        // With sign set to 1, img_amazon shows and img_google hides; with no extra, it is the
        // other way round.
        Intent amazon = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("sign", "1");
        ServiceDetailActivity screen = Robolectric.buildActivity(ServiceDetailActivity.class, amazon).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_amazon).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.img_google).getVisibility());
        screen = Robolectric.buildActivity(ServiceDetailActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.img_amazon).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_google).getVisibility());
    }
}

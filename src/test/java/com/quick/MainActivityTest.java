package com.quick;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void homeListingShowsEveryEntryOfTheRoot() throws Exception {
        file("b.txt");
        file("a.mp3");
        file("sub/deep.txt");
        MainActivity a = launch();
        assertEquals(Arrays.asList("a.mp3", "b.txt", "sub"), rows(a));
        assertEquals("#3", barText(a, R.id.tvRight));
        assertEquals("快速搜索", barText(a, R.id.tvTitle));
        assertEquals(View.GONE, a.findViewById(R.id.llist).getVisibility());
        assertEquals(R.mipmap.progress_blue_circle, leftIcon(a));
    }
}

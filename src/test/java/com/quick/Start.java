package com.quick;

import com.letter.filter.util.PlaceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (see README): launches MainActivity under Robolectric on the folder named by
 * -Dfolder and prints what the screen shows. It asserts nothing, and the test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestBase {

    @Test
    public void start() {
        PlaceUtil.folderPath = System.getProperty("folder", PlaceUtil.folderPath);
        MainActivity a = launch();
        System.out.println("title: " + barText(a, R.id.tvTitle));
        System.out.println("count: " + barText(a, R.id.tvRight));
        for (String row : rows(a)) {
            System.out.println("row: " + row);
        }
    }
}

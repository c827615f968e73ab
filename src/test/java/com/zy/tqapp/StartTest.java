package com.zy.tqapp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTest {

    @Test
    public void startsOnTheHomePageOfTheLocationCity() {
        MainActivity main = launch();
        assertEquals("郑州", text(main, R.id.shouye_tv_city));
    }
}

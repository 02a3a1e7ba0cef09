package com.example.ipad.utils;

import static org.junit.Assert.assertEquals;

import com.example.ipad.App;
import com.example.ipad.AppTest;
import com.example.ipad.bean.MinGanBean;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class AnimeDaoTest extends AppTest {

    /** The word list goes in through insertAll and comes back in order, a word stored once. */
    @Test
    public void storesTheWordList() {
        AnimeDao dao = App.getInstance().getAppDB().animeDao();
        assertEquals(Collections.emptyList(), dao.getAllAnime().getKey());

        MinGanBean bean = new MinGanBean();
        bean.setKey(Arrays.asList("傻瓜", "笨蛋"));
        dao.insertAll(bean);
        bean.setKey(Arrays.asList("笨蛋", "滚"));
        dao.insertAll(bean);

        assertEquals(Arrays.asList("傻瓜", "笨蛋", "滚"), dao.getAllAnime().getKey());
    }
}

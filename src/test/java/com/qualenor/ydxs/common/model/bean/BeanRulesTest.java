/*
 * Checks the static helpers on the bean classes: joining approver and reviewer lists into one
 * display string, and wrapping loose attachments into a default group. Null, empty, single and
 * mixed inputs are covered.
 */
package com.qualenor.ydxs.common.model.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qualenor.ydxs.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** How approver / reviewer names are joined and how loose attachments are grouped. */
public class BeanRulesTest extends AppTest {

    /**
     * Builds a bean holding only the two fields the name joiner reads.
     */
    private static ApplyUserBean apply(String name, String desc) {
        ApplyUserBean b = new ApplyUserBean();
        b.userName = name;
        b.userDesc = desc;
        return b;
    }

    private static ReviewUsersBean review(String name, String desc) {
        ReviewUsersBean b = new ReviewUsersBean();
        b.reviewUser = name;
        b.reviewUserDesc = desc;
        return b;
    }

    @Test
    public void userNamesJoined() {
        // Null or empty lists give "". Each user is shown as name(desc), and users are joined with
        // 、.
        assertEquals("", ApplyUserBean.getName(null));
        assertEquals("", ApplyUserBean.getName(new ArrayList<>()));
        assertEquals("张三(经理)", ApplyUserBean.getName(Collections.singletonList(apply("张三", "经理"))));
        assertEquals("张三(经理)、李四(顾问)", ApplyUserBean.getName(Arrays.asList(apply("张三", "经理"), apply("李四", "顾问"))));
        assertEquals("", ReviewUsersBean.getName(null));
        assertEquals("", ReviewUsersBean.getName(new ArrayList<>()));
        // A reviewer with no description shows "-" in the parentheses. This case is only checked
        // for ReviewUsersBean.
        assertEquals("王五(-)", ReviewUsersBean.getName(Collections.singletonList(review("王五", null))));
        assertEquals("王五(营销长)、赵六(-)、钱七(顾问)", ReviewUsersBean.getName(
                Arrays.asList(review("王五", "营销长"), review("赵六", null), review("钱七", "顾问"))));
    }

    @Test
    public void looseAttachmentsGrouped() {
        List<FileBean> files = Arrays.asList(new FileBean(), new FileBean());
        // With no groups given, the files are wrapped in one group named 相关附件 that holds the same
        // list.
        List<FileGroupBean> groups = FileGroupBean.getFileGroup(null, files);
        assertEquals(1, groups.size());
        assertEquals("相关附件", groups.get(0).attachGroupName);
        assertEquals(files, groups.get(0).attachList);

        List<FileGroupBean> data = new ArrayList<>(Collections.singletonList(new FileGroupBean()));
        // A non-empty group list comes back as the same object, and the loose files are not added
        // to it (size stays 1).
        assertSame(data, FileGroupBean.getFileGroup(data, files));
        assertEquals(1, data.size());
        // With neither groups nor files, the result is an empty list, not null.
        assertTrue(FileGroupBean.getFileGroup(null, null).isEmpty());
        assertTrue(FileGroupBean.getFileGroup(new ArrayList<>(), new ArrayList<>()).isEmpty());
    }
}

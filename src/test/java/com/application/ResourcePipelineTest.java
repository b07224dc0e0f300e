package com.application;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void listLayoutInflatesWithToolbarUnderAppTheme() {
        ContextThemeWrapper themed = new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(themed).inflate(R.layout.activity_recyclerview, null);
        assertNotNull((Toolbar) root.findViewById(R.id.toolbar));
        assertNotNull(root.findViewById(R.id.recycler_view));
    }
}

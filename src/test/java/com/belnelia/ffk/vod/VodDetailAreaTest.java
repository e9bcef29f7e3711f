package com.belnelia.ffk.vod;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.stub.backend.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A film's detail page, opened as the catalogue opens it, names the film's area. */
@RunWith(RobolectricTestRunner.class)
public class VodDetailAreaTest extends BackendTestBase {

    @Test
    public void theAreaLineShowsWhereTheFilmIsFrom() {
        Intent intent = new Intent(BaseApplication.getContext(), VodDetailActivity.class)
                .putExtra("AssertResouceCode", "A1001").putExtra("AssetName", "Harbour Chase");
        VodDetailActivity page = Robolectric.buildActivity(VodDetailActivity.class, intent).setup().get();
        final TextView area = (TextView) page.findViewById(R.id.vod_detail_locality);
        waitFor(() -> area.getText().length() > 0);
        assertEquals("Hong Kong", area.getText().toString());
    }
}

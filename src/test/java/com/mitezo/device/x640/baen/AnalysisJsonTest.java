/*
 * Checks that analysis shapes (rectangle, line, point and a smart-edge region) convert to an
 * AnalyseBean JSON list and back through BeanUtils with their points and temperatures intact. Both
 * Line classes are checked through Java serialization. A NewBeanPlus edge region is tested for how
 * it computes max, min and hit-testing from a temperature frame, before and after being dragged.
 * Before every test, setup sets the static device and NewBean sizes to 640x512, matching the frame
 * built in the region test.
 */
package com.mitezo.device.x640.baen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Point;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.JSON.AnalyseBean;
import com.mitezo.device.x640.baen.JSON.Line;
import com.mitezo.device.x640.baen.newbean.BaseNewBean;
import com.mitezo.device.x640.baen.newbean.NewBean;
import com.mitezo.device.x640.baen.newbean.NewBeanPlus;
import com.mitezo.device.x640.baen.newbean.NewBeanUtils;
import com.mitezo.device.x640.baen.utils.BeanUtils;
import com.mitezo.device.x640.config.DeviceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Measurement shapes stored in a picture's analysis JSON and the smart-edge region's statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalysisJsonTest {
    @Before
    public void sizes() {
        // These fields are static and shared by all code under test, so each test resets them
        // rather than relying on values left by another test.
        DeviceConfig.WIDTH = 640;
        DeviceConfig.HEIGHT = 512;
        NewBean.PosWidth = 640;
        NewBean.PosHeight = 512;
    }

    /**
     * Returns the four corners clockwise from top-left in a mutable list.
     */
    private static List<Point> square(int l, int t, int r, int b) {
        return new ArrayList<>(Arrays.asList(new Point(l, t), new Point(r, t), new Point(r, b), new Point(l, b)));
    }

    @Test
    public void shapesSurviveTheJsonRoundTripWithTheirTemperatures() {
        AnalysisBeanSet set = new AnalysisBeanSet();
        // The rectangle is built with (50,80) passed before (10,20); after the round trip the
        // asserts expect startPoint (10,20) and endPoint (50,80).
        AnalysisBean rect = new AnalysisBean("", AnalysisBean.AnalysisType.Rect, new Point(50, 80), new Point(10, 20));
        rect.maxValue = 41.5f; rect.minValue = 20.25f; rect.avgValue = 30f;
        set.addBean(rect);
        set.addBean(new AnalysisBean("", AnalysisBean.AnalysisType.Line, new Point(1, 2), new Point(30, 40)));
        set.addBean(new AnalysisBean("", AnalysisBean.AnalysisType.Point, new Point(0, 0), new Point(7, 9)));
        // The edge region is added to zgNB's list, and its AnalysisBean is added to the bean list;
        // setName gives the region the name the bean was assigned, so the two carry the same name.
        NewBeanPlus edge = new NewBeanPlus("", BaseNewBean.Type.Edge, square(100, 100, 120, 110), null, 0.95f);
        edge.setMaxValue(55f); edge.setMinValue(21f); edge.setAvgValue(33f);
        set.zgNB.beanList.add(edge);
        AnalysisBean edgeBean = new AnalysisBean("", AnalysisBean.AnalysisType.Edge, new Point(100, 100), new Point(120, 110));
        set.addBean(edgeBean);
        edge.setName(edgeBean.name);

        // Gson serializes the array that createAnalysisBeanArray builds; a TypeToken is needed to
        // read it back as a typed List, because the element type is otherwise lost to erasure.
        String json = new Gson().toJson(BeanUtils.createAnalysisBeanArray(set));
        List<AnalyseBean> stored = new Gson().fromJson(json, new TypeToken<List<AnalyseBean>>() {}.getType());
        AnalysisBeanSet back = BeanUtils.createAnalysisBeanSet(stored);

        // Four beans come back in the order they were added, so indices 0 to 3 pick out rectangle,
        // line, point and edge.
        assertEquals(4, back.BeanList.size());
        AnalysisBean r = back.BeanList.get(0);
        assertEquals(AnalysisBean.AnalysisType.Rect, r.type);
        assertEquals(new Point(10, 20), r.startPoint);
        assertEquals(new Point(50, 80), r.endPoint);
        assertEquals(41.5f, r.maxValue, 0f);
        assertEquals(20.25f, r.minValue, 0f);
        assertEquals(new Point(30, 40), back.BeanList.get(1).endPoint);
        assertEquals(new Point(7, 9), back.BeanList.get(2).startPoint);
        // The edge bean never had a max set itself; the 55 it returns comes from the region's
        // statistics.
        AnalysisBean e = back.BeanList.get(3);
        assertEquals(AnalysisBean.AnalysisType.Edge, e.type);
        assertEquals(55f, e.maxValue, 0f);
        NewBeanPlus restored = back.zgNB.beanList.get(0);
        assertEquals(edge.boolArray, restored.boolArray);
        assertEquals(edge.getSrcExtRect(), restored.getSrcExtRect());
    }

    @Test
    public void linesSurviveJavaSerializationWithTheirEndpoints() throws Exception {
        // Each Line is written to an in-memory stream and read back; the second class is also
        // given a null end, which must stay null.
        Line line = (Line) roundTrip(new Line(new Point(1, 2), new Point(30, 40)));
        assertEquals(new Point(1, 2), line.start);
        assertEquals(new Point(30, 40), line.end);
        com.mitezo.device.ut384eplus.bean.json.Line other = (com.mitezo.device.ut384eplus.bean.json.Line)
                roundTrip(new com.mitezo.device.ut384eplus.bean.json.Line(new Point(5, 6), null));
        assertEquals(new Point(5, 6), other.start);
        assertNull(other.end);
    }

    /**
     * Writes the object into a byte array and reads a new object from it, so any non-serializable
     * field makes this throw.
     */
    private static Object roundTrip(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    public void edgeRegionCountsOnlyThePixelsInsideItsOutline() {
        AnalysisBeanSet set = new AnalysisBeanSet();
        NewBeanPlus region = new NewBeanPlus("O1", BaseNewBean.Type.Edge, square(10, 10, 20, 20), null, 0.95f);
        set.zgNB.beanList.add(region);
        float[] frame = new float[640 * 512];
        // Inside the 11x11 square (10..20 inclusive) every pixel is 25 except a 40 at (12,15) and
        // a 10 at (18,13); outside pixels are 80, so a max of 80 would show outside pixels being
        // counted.
        Arrays.fill(frame, 80f);                                  // hot everywhere outside the outline
        for (int y = 10; y <= 20; y++)
            for (int x = 10; x <= 20; x++) frame[y * 640 + x] = 25f;
        frame[15 * 640 + 12] = 40f;
        frame[13 * 640 + 18] = 10f;

        // The row stride is 640, so pixel (x,y) sits at index y*640+x, the same indexing used to
        // fill the frame.
        set.zgNB.reFreshTemp(frame, 640);

        assertEquals(40f, region.getMaxValue(), 0f);
        assertEquals(10f, region.getMinValue(), 0f);
        assertEquals(12, region.getMaxPoint().x);
        assertEquals(15, region.getMaxPoint().y);
        // A point inside the outline reports Inside and one far outside reports None.
        assertEquals(NewBeanUtils.TouchStatus.Inside, set.zgNB.onTouch(new Point(15, 15)).status);
        assertEquals(NewBeanUtils.TouchStatus.None, set.zgNB.onTouch(new Point(200, 15)).status);

        // Dragging from x=15 to x=115 moves the region 100 pixels right, so its extent's left goes
        // from 10 to 110 and it now lies over the 80-degree pixels, which the refreshed max
        // reports.
        region.moveTo(15, 15, NewBeanPlus.MoveStatus.Down);
        region.moveTo(115, 15, NewBeanPlus.MoveStatus.Up);
        assertNotNull(region.getSrcExtRect());
        assertEquals(110, region.getSrcExtRect().left);
        set.zgNB.reFreshTemp(frame, 640);
        assertEquals(80f, region.getMaxValue(), 0f);               // now over the hot background
    }
}

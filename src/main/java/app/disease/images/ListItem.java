package app.disease.images;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the meridian list: the meridian name (the image key PointImageActivity looks up), its
 * number of points and the code prefix of those points in DiseaseImageIndex. The order is the order
 * of PointImageActivity.imageKeys, so the global point index runs through the list top to bottom.
 */
public class ListItem {

    // Meridian names, point counts and codes, in the order of PointImageActivity.imageKeys.
    private static final String[] NAMES = { "독맥", "임맥", "족궐음간경", "족소양담경", "수소양삼초경",
            "수궐음심포경", "족소음신경", "족태양방광경", "수태양소장경", "수소음심경", "족태음비경", "족양명위경",
            "수양명대장경", "수태음폐경" };
    private static final int[] COUNTS = { 28, 24, 14, 44, 23, 9, 27, 67, 19, 9, 21, 45, 20, 11 };
    private static final String[] CODES = { "GV", "CV", "LR", "GB", "TE", "PC", "KI", "BL", "SI", "HT",
            "SP", "ST", "LI", "LU" };

    private final String name;
    private final int count;
    private final String code;

    private ListItem(String name, int count, String code) {
        this.name = name;
        this.count = count;
        this.code = code;
    }

    /**
     * Returns a new list on every call, so a caller may insert ad views into it without touching
     * the list another caller holds.
     */
    public static List<Object> getItems() {
        List<Object> items = new ArrayList<>(NAMES.length);
        for (int i = 0; i < NAMES.length; i++) {
            items.add(new ListItem(NAMES[i], COUNTS[i], CODES[i]));
        }
        return items;
    }

    public String getName() {
        return name;
    }

    public String getFirstText() {
        return name;
    }

    // The number of points, e.g. "28 혈".
    public String getSecondText() {
        return count + " 혈";
    }

    // The range of point codes, e.g. "GV 1 - GV 28".
    public String getThirdText() {
        return code + " 1 - " + code + " " + count;
    }
}

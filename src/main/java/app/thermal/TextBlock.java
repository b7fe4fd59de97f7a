/*
 * Serializable text block with horizontal bounds, a ratio, the full text, its list of sub-lines
 * and a line count.
 */
package app.thermal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文本块对象
 */
public class TextBlock implements Serializable {
    public double left;
    public double right;
    public String text;
    public double ratio;
    public List<String> lines=new ArrayList<>();
    public int lineCount;

    /**
     * 连接文本子行，组成完整文本
     */
    public String joinLines() {
        // Concatenates the lines in list order with no separator between them. An empty list
        // returns an empty string.
        String allText = "";
        for (String line : lines) {
            allText = allText + line;
        }
        return allText;
    }
}

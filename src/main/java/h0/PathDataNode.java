/*
 * Turns an array of nodes into a Path by writing the nodes as path text and parsing that text
 * again.
 */
package h0;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/** One command of SVG path data: the command letter {@code a} and its numbers {@code b}. */
public class PathDataNode {
    public char a;
    public float[] b;

    /**
     * Adds the commands of {@code nodes} to {@code path}. The nodes are written back as path data
     * text and drawn by the core library's path parser.
     */
    public static void b(PathDataNode[] nodes, Path path) {
        // A node with letter M and numbers {10, 20} becomes "M10.0,20.0 "; a node with no numbers,
        // such as Z, adds only its letter.
        StringBuilder data = new StringBuilder();
        for (PathDataNode node : nodes) {
            data.append(node.a);
            for (int i = 0; i < node.b.length; i++) {
                if (i > 0) {
                    data.append(',');
                }
                data.append(node.b[i]);
            }
            data.append(' ');
        }
        PathParser.PathDataNode.nodesToPath(PathParser.createNodesFromPathData(data.toString()), path);
    }
}

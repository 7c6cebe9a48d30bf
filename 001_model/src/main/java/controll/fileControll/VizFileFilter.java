/*
 * Lets a Swing file chooser show directories, so users can browse into them, and files ending in
 * ".viz" in any letter case, labelled ".viz".
 */
package controll.fileControll;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class VizFileFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()
                || file.getName().toLowerCase().endsWith(".viz")) {
            return true;
        } else
            return false;
    }

    @Override
    public String getDescription() {
        return ".viz";
    }
}

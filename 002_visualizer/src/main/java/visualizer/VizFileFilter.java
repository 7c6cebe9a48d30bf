/*
 * Swing chooser filter showing directories and files ending in .viz, any letter case.
 */
package visualizer;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class VizFileFilter extends FileFilter{
	
	@Override
	public boolean accept(File file){
		// Accepting directories keeps folders browsable.
		if (file.isDirectory()){
			return true;
		}
		if(file.getName().toLowerCase().endsWith(".viz") ){
			return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return ".viz";
	}
}

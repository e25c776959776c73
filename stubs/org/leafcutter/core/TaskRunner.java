/*
 * Stand-in for the Leafcutter task runner (an outside library not served by any registry), which
 * runs Ant tasks written as text with ${n} placeholders filled from the parameters. Only the two
 * forms BuildP2K uses are understood:
 *   zip destfile=DEST (fileset dir=DIR includes=${1} excludes=${2})   with two Lists of patterns
 *   unzip src=${1} dest=${2}                                          with a String and a File
 * The work is handed on to Apache Ant's Zip and Expand tasks, so patterns mean what Ant says.
 */
package org.leafcutter.core;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Expand;
import org.apache.tools.ant.taskdefs.Zip;
import org.apache.tools.ant.types.FileSet;

public final class TaskRunner {

	private static final Pattern ZIP = Pattern.compile(
			"zip destfile=(.+) \\(fileset dir=(.+) includes=(\\S+) excludes=(\\S+)\\)");
	private static final Pattern UNZIP = Pattern.compile("unzip src=(\\S+) dest=(\\S+)");

	private TaskRunner() {
	}

	public static void run(String task, Object... params) {
		Project project = new Project();
		project.init();
		Matcher m = ZIP.matcher(task.trim());
		if (m.matches()) {
			FileSet files = new FileSet();
			files.setProject(project);
			files.setDir(new File(value(m.group(2), params).toString()));
			for (Object include : (List<?>) value(m.group(3), params)) {
				files.createInclude().setName(include.toString());
			}
			for (Object exclude : (List<?>) value(m.group(4), params)) {
				files.createExclude().setName(exclude.toString());
			}
			Zip zip = new Zip();
			zip.setProject(project);
			zip.setDestFile(new File(value(m.group(1), params).toString()));
			zip.addFileset(files);
			zip.execute();
			return;
		}
		m = UNZIP.matcher(task.trim());
		if (m.matches()) {
			Expand unzip = new Expand();
			unzip.setProject(project);
			unzip.setSrc(new File(value(m.group(1), params).toString()));
			unzip.setDest(new File(value(m.group(2), params).toString()));
			unzip.execute();
			return;
		}
		throw new IllegalArgumentException("unsupported task: " + task);
	}

	/** "${n}" stands for the n-th parameter (from 1); anything else is taken literally. */
	private static Object value(String text, Object[] params) {
		if (text.startsWith("${") && text.endsWith("}")) {
			return params[Integer.parseInt(text.substring(2, text.length() - 1)) - 1];
		}
		return text;
	}
}

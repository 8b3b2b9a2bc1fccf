/*
 * Runs a single CSV-to-LDIF conversion through a new ReadCSVFile.
 */
package csvParser;

public class Main {
	
	public Main() {
	}

	public static void main(String args[]) {
		ReadCSVFile read = new ReadCSVFile();
		read.readAndParse();
	}
}

/*
 * Holds an m-by-n grid of doubles for dynamic-programming scores. The index helpers fill row 0 and
 * column 0, the caller fills the rest through setValue, and the search methods then locate a best
 * cell. Most searches return a flat index that skips row 0 and column 0 and counts the remaining
 * cells row by row, so cell (r, c) maps to (r-1)*(n-1)+(c-1). getScoreAtIndex turns such an index
 * back into a score. Most searches start their counter at (m-1)*(n-1)-1, the index of the
 * bottom-right cell.
 */
package model.comparator;

public class Matrix {

	private int m;
	private int n;

	private double[][] mat;

	public Matrix(int rows, int columns) {
		this.m = rows;
		this.n = columns;

		this.mat = new double[m][n];
	}
	
	public double getGlobalScore(){
		double score= mat[m-1][n-1];
		return score;
	}
	
	/**
	 * Both lengths are one less than a dimension because row 0 and column 0 hold boundary values;
	 * a 4x6 matrix gives 5 here and 3 from getShorterSeq.
	 */
	public int getLongerSeq(){
		int len= m-1;
		if(m<n){
			len= n-1;
		}
		return len;
	}
	
	public int getShorterSeq(){
		int len= m-1;
		if(m>n){
			len= n-1;
		}
		return len;
	}

	/**
	 * Walks the last row right to left while index counts down in step; the strict comparison
	 * keeps the rightmost cell on ties. With m=3 and n=4, columns 3, 2 and 1 map to indices 5, 4
	 * and 3.
	 */
	public int getHighestIndexLastRow() {
		int index = 0;
		int finalIndex = 0;
		double score = mat[m - 1][n - 1];
		index = (m - 1) * (n - 1) - 1;
		finalIndex = index;
		int max = n - 1;
		for (int i = max; i > 0; i--) {
			if (score < mat[m - 1][i]) {

				score = mat[m - 1][i];
				finalIndex = index;
				index--;
			} else {
				index--;
			}

		}

		return finalIndex;
		
	}
	
	
	
	public int getHighestRightmostIndexLastRow() {
		System.out.println("rightmost");
		int index = 0;
		int finalIndex = 0;
		double score = mat[m - 1][n - 1];
		// This is the index of cell (m-1, 1), the left end of the last row.
		index = (m - 1) * (n - 1) - (n - 1);
		finalIndex = index;
		int max = n - 1;
		// Left to right over the last row without the boundary column; ties keep the rightmost
		// cell.
		for (int i = 1; i <= max; i++) {

			if (score <= mat[m - 1][i]) {

				score = mat[m - 1][i];
				finalIndex = index;
				System.out.println("final Index "+finalIndex);
				index++;
			} else {
				index++;
			}

		}

		return finalIndex;

	}
	
	
	/**
	 * Uses the same right-to-left walk as getHighestIndexLastRow, but with <= each more leftward
	 * tie replaces the earlier one, so ties keep the leftmost cell.
	 */
	public int getHighestLeftmostIndexLastRow() {
	
		int index = 0;
		int finalIndex = 0;
		double score = mat[m - 1][n - 1];
		index = (m - 1) * (n - 1) - 1;
		finalIndex = index;
		int max = n - 1;
		for (int i = max; i > 0; i--) {

			if (score <= mat[m - 1][i]) {

				score = mat[m - 1][i];
				finalIndex = index;
				index--;
				
			} else {
				index--;
			}

		}

		return finalIndex;

		
	}

	public void setValue(int indexRow, int indexColumns, double value) {

		this.mat[indexRow][indexColumns] = value;
	}

	public double getValue(int indexRow, int indexColumns) {

		return mat[indexRow][indexColumns];
	}

	public int getNumRows() {
		return this.m;

	}

	public int getNumColumns() {
		return this.n;
	}

	/**
	 * Starting from score 0 means only a strictly positive cell is picked; otherwise the
	 * bottom-right index is returned. Index steps back one row per cell only when numberOfColumns
	 * equals n-1.
	 */
	public int getRestrictedHighestIndexLastColumn(int numberOfColumns) {

		int index = 0;
		int finalIndex = 0;
		double score = 0;
		index = (m - 1) * (n - 1) - 1;
		finalIndex = index;
		int max = getNumRows() - 1;

		for (int j = max; j >= 0; j--) {

			if (score < mat[j][n - 1]) {

				score = mat[j][n - 1];
				finalIndex = index;
				index = index - numberOfColumns;
			} else {

				index = index - numberOfColumns;
			}

		}

		return finalIndex;

	}

	/**
	 * Scans columns numberOfRows down to 1 of the last row from score 0, but index counts down
	 * from the bottom-right index whatever numberOfRows is.
	 */
	public int getRestrictedHighestIndexLastRow(int numberOfRows) {

		int numColumns = this.getNumColumns();
		int index = 0;
		int finalIndex = 0;
		double score = 0;
		index = (m - 1) * (n - 1) - 1;
		finalIndex = index;
		int max = numberOfRows;

		for (int i = max; i > 0; i--) {

			if (score < mat[m - 1][i]) {

				score = mat[m - 1][i];
				finalIndex = index;
				index--;

			} else {
				index--;
			}

		}

		// With n=5, m=3 and numberOfRows=2, index starts at 7, and column 1 gets 6, which maps to
		// 6-3+1=4, that is cell (2,1). If no cell is positive, 7 maps to 5, cell (2,2).
		finalIndex = (finalIndex - (numColumns - numberOfRows)) + 1;

		return finalIndex;

	}

	/**
	 * Uses <= over all interior cells scanned backwards, so the earliest equal maximum in
	 * row-major order wins.
	 */
	public int getLastHighestIndex() {

		int index = 0;
		int finalIndex = 0;
		double score = mat[m - 1][n - 1];
		index = (m - 1) * (n - 1) - 1;
		finalIndex = index;
		int maxI = n - 1;
		int maxJ = m - 1;
		for (int j = maxJ; j > 0; j--) {
			for (int i = maxI; i > 0; i--) {

				if (score <= mat[j][i]) {

					score = mat[j][i];
					finalIndex = index;
					index--;
				} else {
					index--;
				}
			}

		}
		return finalIndex;

	}

	public int getHighestIndexRowOrColumn() {
		int index = 0;
		int finalIndex = 0;
		double score = mat[m - 1][n - 1];
		index = (m - 1) * (n - 1) - 1;
		finalIndex = index;
		int maxI = n - 1;
		int maxJ = m - 1;
		// Walking up the last column lowers index by n-1, one row, per step.
		for (int j = maxJ; j > 0; j--) {

			if (score <= mat[j][maxI]) {

				score = mat[j][maxI];
				finalIndex = index;
				index = index - maxI;
			} else {
				index = index - maxI;
			}
		}

		// The last-row scan restarts the counter but keeps score, so a last-row cell equal to the
		// column's best replaces it.
		index = (m - 1) * (n - 1) - 1;
		for (int i = maxI; i > 0; i--) {

			if (score <= mat[maxJ][i]) {

				score = mat[maxJ][i];
				finalIndex = index;
				index--;
			} else {
				index--;
			}
		}

		return finalIndex;

	}

	/**
	 * The strict comparison keeps the latest equal maximum in row-major order.
	 */
	public int getHighestIndex() {

		int index = 0;
		int finalIndex = 0;
		double score = mat[m - 1][n - 1];
		index = (m - 1) * (n - 1) - 1;
		finalIndex = index;
		int maxI = n - 1;
		int maxJ = m - 1;
		for (int j = maxJ; j > 0; j--) {
			for (int i = maxI; i > 0; i--) {

				if (score < mat[j][i]) {

					score = mat[j][i];
					finalIndex = index;
					index--;
				} else {
					index--;
				}

			}

		}

		return finalIndex;

	}

	// index counts the cells without the first row and column, row by row
	public double getScoreAtIndex(int index) {

		double score = 0;
		// With n=4, index 5 gives row 1 and column 2, which reads cell (2,3).
		int col = index % (this.getNumColumns() - 1);
		int row = index / (this.getNumColumns() - 1);

		score = getValue(row + 1, col + 1);

		return score;

	}

	public void indexZero() {

		for (int i = 0; i < m; i++) {
			mat[i][0] = 0;
		}
		for (int j = 0; j < n; j++) {
			mat[0][j] = 0;
		}

	}

	public void indexAscending() {

		for (int i = 0; i < m; i++) {
			mat[i][0] = i;
		}
		for (int j = 0; j < n; j++) {
			mat[0][j] = j;

		}
	}

	/**
	 * Edge cells at distance k get open + k*extend while the corner stays 0; open=-10 and
	 * extend=-1 give -11, -12 and so on.
	 */
	public void indexWithFunction(double open, double extend) {

		double actual;
        mat[0][0] = 0;
		for (int i = 1; i < m; i++) {
			actual=open + (i * extend);
			mat[i][0] = actual;
		}
		for (int j = 1; j < n; j++) {
			actual= open + (j * extend);
			mat[0][j] = actual;
		}
	}

	/**
	 * Only row 0 from column 1 is zeroed; column 0 keeps its values.
	 */
	public void indexSeller() {

		for (int j = 1; j < n; j++) {
			mat[0][j] = 0;
		}
	}

	public void indexMinusInfinity(int infin) {

		for (int i = 0; i < m; i++) {
			mat[i][0] = infin;
		}
		for (int j = 0; j < n; j++) {
			mat[0][j] = infin;

		}
	}

	public void indexFirstColumnInfinity(int infin) {

		for (int i = 0; i < m; i++) {
			mat[i][0] = infin;
		}

	}

	public void indexFirstRowInfinity(int infin) {

		for (int j = 0; j < n; j++) {
			mat[0][j] = infin;

		}
	}

	/**
	 * Prints a header of column numbers, then each row tab-separated to standard output.
	 */
	public void printMatrix() {
		int columnInt;
		int rowInt;

		for (columnInt = 0; columnInt < n; columnInt++) {
			System.out.print(columnInt + "\t");
		}
		System.out.print("\n");

		for (rowInt = 0; rowInt < m; rowInt++) {

			for (columnInt = 0; columnInt < n; columnInt++) {

				System.out.print(mat[rowInt][columnInt] + "\t");
			}
			System.out.print("\n");
		}

		System.out.println("\n");
	}

}

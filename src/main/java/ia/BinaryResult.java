/*
 * Pairs a boolean response with a double score.
 */
package ia;

public interface BinaryResult {
	
	boolean getResponses();
	
	double getScores();
}

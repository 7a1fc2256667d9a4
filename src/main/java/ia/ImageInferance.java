/*
 * Reports an image's height and width as longs.
 */
package ia;

public interface ImageInferance {
	
	long height();
	
	long width();
}

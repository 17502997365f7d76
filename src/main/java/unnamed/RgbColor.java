/*
 * An immutable holder for a packed Android color int, with preset constants and constructors from
 * int, float or named components.
 */
package unnamed;

import android.graphics.Color;

/**
 * Wraps a packed color int.
 */
public class RgbColor
{
	// Base colors
	public static final RgbColor BLACK = new RgbColor((Color.BLACK));
	public static final RgbColor WHITE = new RgbColor((Color.WHITE));
	public static final RgbColor RED = new RgbColor((Color.RED));
	public static final RgbColor GREEN = new RgbColor((Color.GREEN));
	public static final RgbColor BLUE = new RgbColor((Color.BLUE));

	// Colors parsed by name
	public static final RgbColor CYAN = new RgbColor(Color.parseColor("cyan"));
	/**
	 * Color.parseColor throws IllegalArgumentException for a name it does not know.
	 */
	public static final RgbColor MAGENTA = new RgbColor(Color.parseColor("magenta"));
	public static final RgbColor YELLOW = new RgbColor(Color.parseColor("yellow"));

	/**
	 * Aliases of existing constants, not separate objects.
	 */
	public static final RgbColor defaultColor = BLACK;
	public static final RgbColor errorColor = RED;

	public final int value;

	public RgbColor(int value) {
		this.value = value;
	}

	public RgbColor(int r, int g, int b) {
		this(Color.rgb(r, g, b));
	}

	/**
	 * Components are expected in 0 to 1 and are rounded to the nearest 0 to 255 step. For example,
	 * 0.5f gives 127.5 + 0.5 = 128, and 1.0f gives 255.5, which truncates to 255.
	 */
	public RgbColor(float r, float g, float b) {
		this(
				(int) (r * 255 + 0.5f),
				(int) (g * 255 + 0.5f),
				(int) (b * 255 + 0.5f)
		);
	}

	public static RgbColor parse(String name) {
		// Accepts what Color.parseColor accepts, and throws IllegalArgumentException otherwise.
		return new RgbColor(Color.parseColor(name));
	}

	public int getValue() {
		return value;
	}
}

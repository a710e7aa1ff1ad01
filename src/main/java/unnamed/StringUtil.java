/*
 * Static search helpers for String and StringBuffer, with replaceAll built on indexOf.
 */
package unnamed;

public class StringUtil
{
	private StringUtil()
	{
	}

	/**
	 * Scans backward from start down to fromIndex inclusive and returns -1 on no match; start must
	 * be a valid index.
	 */
	public static int lastIndexOf(String s, char ch, int fromIndex, int start)
	{
		for (int i = start; i >= fromIndex; i--)
			if (s.charAt(i) == ch)
				return (i);
		return (-1);
	}

	public static int indexOf(StringBuffer s, String what, int start)
	{
		int sourceCount = s.length();
		int targetCount = what.length();

		// A start past the end matches only an empty target, reported at sourceCount.
		if (start >= sourceCount) {
			return (targetCount == 0 ? sourceCount : -1);
		}
		if (start < 0) {
			start = 0;
		}
		if (targetCount == 0) {
			return (start);
		}

		char first = what.charAt(0);
		int max = sourceCount - targetCount;

		for (int i = start; i <= max; i++) {
			/* Look for first character. */
			if (s.charAt(i) != first) {
				// Skips to the next occurrence of the first character; after a partial match, the
				// outer i++ moves on.
				while (++i <= max && s.charAt(i) != first)
					;
			}

			/* Found first character, now look at the rest of what */
			if (i <= max) {
				int j = i + 1;
				int end = j + targetCount - 1;
				for (int k = 1; j < end && s.charAt(j) == what.charAt(k); j++, k++)
					;

				// j reaches end only when all targetCount characters matched; for example, "ab" in
				// "xab" gives 1.
				if (j == end) {
					/*
					 * Found whole string.
					 */
					return (i);
				}
			}
		}
		return (-1);
	}

	public static void replaceAll(StringBuffer s, String what,
			String replaceWith)
	{
		int whatLength = what.length();
		int replacementLength = replaceWith.length();
		int index = 0;

		if (whatLength == 0)
			return;

		while ((index = indexOf(s, what, index)) != -1) {
			s.delete(index, index + whatLength);
			s.insert(index, replaceWith);
			// Searching resumes after the inserted text, so a replacement containing what is not
			// replaced again.
			index += replacementLength;
		}
	}
}

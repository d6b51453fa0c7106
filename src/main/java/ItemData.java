/**
 * Plain data holder; label starts empty rather than null.
 */
public final class ItemData {
	
	public int
	kind   = 0, rank   = 0, score  = 0;
	public String
			label           = "";
	
	public ItemData() {
		super();
	}

}

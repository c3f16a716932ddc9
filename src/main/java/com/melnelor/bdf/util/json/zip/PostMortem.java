package com.melnelor.bdf.util.json.zip;

/**
 * Check of this object against another one of the same kind.
 */
public interface PostMortem {

	public abstract boolean postMortem(PostMortem story);

}

/*
 * Holds maintb and forexpr, each set with no check. toString prints both, forexpr first, and shows
 * null for either field left unset.
 */
package com.selnonia.model;

public class DeleteDB {
	private String maintb;

	public String getMaintb() {
		return maintb;
	}

	public void setMaintb(String maintb) {
		this.maintb = maintb;
	}
	private String forexpr;

	public String getForexpr() {
		return forexpr;
	}

	public void setForexpr(String forexpr) {
		this.forexpr = forexpr;
	}

	@Override
	public String toString() {
		return "DeleteDB [forexpr=" + forexpr + ", maintb=" + maintb + "]";
	}

	
}

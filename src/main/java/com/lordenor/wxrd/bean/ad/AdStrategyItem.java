/*
 * Pairs one placement's ad position list with a list of integer ratios.
 */
package com.lordenor.wxrd.bean.ad;

import java.util.List;

public class AdStrategyItem {
	public List<AdPosition> adPositions;
	public List<Integer> ratios;
}

/*
 * Evaluates each promotion in the constructor and records the outcome on the promotion objects:
 * setZssl(1) when it applies, 0 otherwise, plus a granted quantity on each gift via setSjzssl. A
 * promotion applies only when three checks pass in order: enough detail lines (pzs), enough total
 * quantity (slyq) and enough total amount (jeyq), where a zero requirement always passes. Each
 * gift whose own threshold is met gets either a fixed count or, when is_isdmds is true, a multiple
 * of how often the threshold fits into the purchased quantity. Among gifts sharing a product code,
 * only the one with the larger converted quantity keeps a nonzero grant.
 */
package com.bravedex;

import com.model.Promotion;
import com.model.PromotionMx;
import com.model.PromotionZp;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

public class PromotionJudgment {
	public List<Promotion> promotions;
	
	public PromotionJudgment(List<Promotion> promotions)
	{
		for(Promotion promotion:promotions)
		{
			if(JudgmentZhp(promotion))
			{
				if(JudgmentXlyq(promotion, promotion.getSlyq()))
				{
					if(JudgmentJeyq(promotion))
					{
						for(int i=0;i<promotion.getPromotionzps().size();i++)
						{
							PromotionZp zp = promotion.getPromotionzps().get(i);
							if(promotion.is_isdmds())
							{
								if(JudgmentXlyq_ZP(promotion,zp, zp.getXsyq()))
								{
									if(zp.getXsyq() == 0)
									{
										// Threshold 0 counts every purchased unit: quantity 5 with
										// zssl 2 grants 10.
										zp.setSjzssl((int)((xlyqSl(promotion.getPromotionmxs(),promotion.getSldw())/1)*zp.getZssl()));
									}
									else
									{
										// The quotient is truncated before multiplying: quantity
										// 7, threshold 3 and zssl 2 give (int)(7/3.0) = 2, times 2
										// = 4.
										zp.setSjzssl((int)(xlyqSl(promotion.getPromotionmxs(),promotion.getSldw())/zp.getXsyq())*zp.getZssl());
									}
								}
							}														
							else
							{
								if(JudgmentXlyq_ZP(promotion,zp, zp.getXsyq()))
								{
									zp.setSjzssl(zp.getZssl());
								}
							}
							// Compares this gift with each earlier gift of the same trimmed
							// product code: the earlier one is zeroed when this one's converted
							// quantity is at least as large, otherwise this one is zeroed and the
							// scan stops.
							for(int j = i-1;j>=0;j--)
							{
								PromotionZp oldzp = promotion.getPromotionzps().get(j);
								if(oldzp.getCpbh().trim().equals(zp.getCpbh().trim()))
								{
									double oldsl = judgmentDW(oldzp);
									double newsl = judgmentDW(zp);
									if(newsl>=oldsl){
										oldzp.setSjzssl(0);
									}else{
										zp.setSjzssl(0);
										break;
									}
								}
							}
						}
						promotion.setZssl(1);
					}
					else
					{
						promotion.setZssl(0);
					}
				}
				else
				{
					promotion.setZssl(0);
				}	
			}
			else
			{
				promotion.setZssl(0);
			}			
		}
	}

	private double judgmentDW(PromotionZp zp) {
		double result;//转换后购买数量
		// Units 2 and 3 scale the granted count by hsgx and hsgx1; any other unit is already the
		// base unit, e.g. 2 of unit 2 with hsgx 12 become 24.
		if(zp.getDw() == 2)
		{
			result = zp.getSjzssl()*zp.getHsgx();
		}
		else if (zp.getDw() == 3)//转换后购买数量
		{
			result = zp.getSjzssl()*zp.getHsgx1();
		}
		else
		{
			result = zp.getSjzssl();
		}//最小单位
		return result;
	}
	/**
	 * 交易限额判断
	 * @param promotion
	 * @return
	 */
	private boolean JudgmentJeyq(Promotion promotion) {
		boolean result=false;
		// A zero jeyq means no amount requirement; otherwise the summed detail amounts must reach
		// it.
		if(promotion.getJeyq() == 0.0)
		{
			result = true;
		}
		else if(promotion.getJeyq()<=xlyqJe(promotion.getPromotionmxs()))
		{
			result = true;
		}
		return result;
	}
	/**
	 * 促销数量限额判断
	 * @param promotion
	 * @param slyq
	 * @return
	 */
	private boolean JudgmentXlyq(Promotion promotion,double slyq)
	{
		boolean result = false;
		// The constructor passes the promotion's own slyq, so the zero test and the comparison use
		// the same value.
		if(promotion.getSlyq() == 0.0)
		{
			result = true;
		}
		else{
			if(slyq<=xlyqSl(promotion.getPromotionmxs(),promotion.getSldw()))
			{
				result = true;
			}
		}	
		return result;
	}
	
	/**
	 * 是否需要促送产品数量限额判断
	 * @param zp
	 * @param slyq
	 * @return
	 */
	private boolean JudgmentXlyq_ZP(Promotion promotion,PromotionZp zp,double slyq)
	{
		boolean result = false;
		// The constructor passes the gift's xsyq as slyq, so both tests use the same threshold.
		if(zp.getXsyq() == 0.0)
		{
			result = true;
		}
		else{
			if(slyq<=xlyqSl(promotion.getPromotionmxs(),promotion.getSldw()))
			{
				result = true;
			}
		}	
		return result;
	}
	
	/**
	 * 促销明细数量汇总
	 */
	private double xlyqSl(List<PromotionMx> mxs,int djdw)
	{
		double result = 0.0;
		for(PromotionMx mx:mxs)
		{
			// Units 0 and 1 total in the small unit as sl2 * hsgx + sl, e.g. sl2 2, hsgx 12, sl 5
			// give 29; unit 2 totals in the large unit as sl / hsgx + sl2, giving about 2.4167;
			// other unit codes add nothing.
			switch(djdw){
			case 0:
			case 1:
				result = new BigDecimal(mx.getSl2()).multiply(new BigDecimal(mx.getHsgx())).add(new BigDecimal(mx.getSl())).add(new BigDecimal(result)).doubleValue();
				break;
			case 2:
				result = new BigDecimal(mx.getSl()).divide(new BigDecimal(mx.getHsgx()), MathContext.DECIMAL128).add(new BigDecimal(mx.getSl2())).add(new BigDecimal(result)).doubleValue();
				break;
			}
			
		}
		return result;
	}
	
	/**
	 * 促销明细额度汇总
	 * @param mxs
	 * @return
	 */
	private double xlyqJe(List<PromotionMx> mxs)
	{
		double result=0.0;
		for(PromotionMx mx:mxs)
		{
			// Adds every detail line's amount, starting from 0 for an empty list.
			result = new BigDecimal(mx.getJe()).add(new BigDecimal(result)).doubleValue();
		}
		return result;
	}
	
	/**
	 * 合票判断
	 * @return
	 */
	private boolean JudgmentZhp(Promotion promotion)
	{
		boolean result = true;
		// A pzs of zero or less imposes no requirement; otherwise the promotion needs at least
		// that many detail lines.
		if(promotion.getPzs() > 0)
		{
			if(promotion.getPzs()<= promotion.getPromotionmxs().size())
				result = true;
			else
				result = false;
		}
		return result;
	}
}

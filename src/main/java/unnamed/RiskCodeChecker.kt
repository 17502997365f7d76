/*
 * Classifies risk codes by exact string match against a fixed warning pair and a fixed blocking
 * triple, so null or any other code gives false from both checks.
 */
package unnamed

object RiskCodeChecker {
    
    /**
     * 判断是否为警告类风险码
     */
    fun isRiskWarningCode(code: String?): Boolean {
        return code == "RISK-200001" || code == "RISK-200002"
    }
    
    /**
     * 判断是否为阻断类风险码
     */
    fun isBlockingRiskCode(code: String?): Boolean {
        return code == "RISK-200010" || code == "AIP-100009" || code == "AIP-100999"
    }
}

package unnamed

/**
 * HOS配置及行业配置路由到不同仓库, 这里做一层聚合转发
 */
class ConfigRepositoryRouter(private val hosConfigRepository : AdConfigProvider, private val industryConfigRepository : CardStateSource,
                             private val hosConfigDispatcher : ResultCallback4
): AdConfigProvider by hosConfigRepository,
    CardStateSource by industryConfigRepository,
    ResultCallback4 by hosConfigDispatcher {
}

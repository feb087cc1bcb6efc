/*
 * Admin task that removes one scenario, named by the route's path parameter, through
 * ConcurrentScenarioExtension.clearScenario, and maps that call's boolean result to an HTTP
 * status.
 */
package com.brivezo.wiremock.extension.scenario.admin.task;

import com.github.tomakehurst.wiremock.admin.AdminTask;
import com.github.tomakehurst.wiremock.admin.model.PathParams;
import com.github.tomakehurst.wiremock.client.ResponseDefinitionBuilder;
import com.github.tomakehurst.wiremock.core.Admin;
import com.github.tomakehurst.wiremock.http.Request;
import com.github.tomakehurst.wiremock.http.ResponseDefinition;
import com.brivezo.wiremock.extension.scenario.ConcurrentScenarioExtension;

public class DeleteScenario implements AdminTask {
	
	@Override
	public ResponseDefinition execute(Admin admin, Request request, PathParams pathParams) {
		// The route must define a "scenario" path parameter.
		String scenario = pathParams.get("scenario");
		// A false result becomes an empty 404 response and returns early; only a true result
		// reaches the 200 below.
		if (!ConcurrentScenarioExtension.clearScenario(scenario))
			return ResponseDefinitionBuilder.responseDefinition().withStatus(404).build();

		ResponseDefinition response = ResponseDefinitionBuilder.responseDefinition().withStatus(200).build();
		return response;
	}
}

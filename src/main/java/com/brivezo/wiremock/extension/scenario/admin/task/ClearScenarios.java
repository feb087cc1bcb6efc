/*
 * Admin task that calls ConcurrentScenarioExtension.clearAll and answers with an empty 200
 * response.
 */
package com.brivezo.wiremock.extension.scenario.admin.task;

import com.github.tomakehurst.wiremock.admin.AdminTask;
import com.github.tomakehurst.wiremock.admin.model.PathParams;
import com.github.tomakehurst.wiremock.client.ResponseDefinitionBuilder;
import com.github.tomakehurst.wiremock.core.Admin;
import com.github.tomakehurst.wiremock.http.Request;
import com.github.tomakehurst.wiremock.http.ResponseDefinition;
import com.brivezo.wiremock.extension.scenario.ConcurrentScenarioExtension;

public class ClearScenarios implements AdminTask {

	@Override
	public ResponseDefinition execute(Admin admin, Request request, PathParams pathParams) {

		// The clear runs before the response is built, so the 200 goes out only once clearAll has
		// returned without throwing; an exception from it skips the response here.
		ConcurrentScenarioExtension.clearAll();
		ResponseDefinition response = ResponseDefinitionBuilder.responseDefinition().withStatus(200).build();
		return response;
	}
	
}

/*
 * Keeps one state per session of each scenario in a single static two-level map, scenario to
 * session to state, and registers admin routes under /concurrent-scenarios that map to task
 * classes. The static methods read that map as JSON or change it, so every caller in the JVM works
 * on the same store.
 */
package com.brivezo.wiremock.extension.scenario;

import com.github.tomakehurst.wiremock.admin.Router;
import com.github.tomakehurst.wiremock.common.Json;
import com.github.tomakehurst.wiremock.extension.AdminApiExtension;
import com.github.tomakehurst.wiremock.http.RequestMethod;
import com.brivezo.wiremock.extension.scenario.admin.task.ClearScenarios;
import com.brivezo.wiremock.extension.scenario.admin.task.DeleteScenario;
import com.brivezo.wiremock.extension.scenario.admin.task.DeleteScenarioInstance;
import com.brivezo.wiremock.extension.scenario.admin.task.GetScenario;
import com.brivezo.wiremock.extension.scenario.admin.task.ListActiveScenarios;
import com.brivezo.wiremock.extension.scenario.admin.task.SetScenarioSessionState;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import wiremock.com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Keeps a state for each session ("instance") of each scenario, and adds the admin routes that
 * list, read, set, delete and clear them under /__admin/concurrent-scenarios.
 */
public class ConcurrentScenarioExtension implements AdminApiExtension {

	/**
	 * Static, so every extension instance and every static caller share this store for the JVM's
	 * lifetime. ConcurrentHashMap rejects null keys and values, so a null scenario, session or
	 * state throws.
	 */
	private static final Map<String, Map<String, String>> scenarios = new ConcurrentHashMap<>();

	@Override
	public String getName() {
		return "concurrent-scenarios";
	}

	@Override
	public void contributeAdminApiRoutes(Router router) {
		router.add(RequestMethod.GET, "/concurrent-scenarios", ListActiveScenarios.class);
		router.add(RequestMethod.DELETE, "/concurrent-scenarios", ClearScenarios.class);
		router.add(RequestMethod.GET, "/concurrent-scenarios/{scenario}", GetScenario.class);
		router.add(RequestMethod.DELETE, "/concurrent-scenarios/{scenario}", DeleteScenario.class);
		router.add(RequestMethod.DELETE, "/concurrent-scenarios/{scenario}/{instance}", DeleteScenarioInstance.class);
		router.add(RequestMethod.PUT, "/concurrent-scenarios/{scenario}/{instance}/{state}", SetScenarioSessionState.class);
	}

	public static String serializeScenarios() throws JsonProcessingException {
		return Json.getObjectMapper().writeValueAsString(scenarios);
	}

	public static String serializeScenarioInstances(String scenario) throws JsonProcessingException {
		// An unknown scenario serializes as "{}", not as null or an error.
		return Json.getObjectMapper().writeValueAsString(scenarios.getOrDefault(scenario, Collections.emptyMap()));
	}

	public static void setScenarioState(String scenario, String session, String state) {
		// computeIfAbsent creates the inner map atomically, so two first writes to one scenario
		// land in the same map. put replaces any earlier state for the session.
		scenarios.computeIfAbsent(scenario, name -> new ConcurrentHashMap<>()).put(session, state);
	}

	public static boolean clearInstance(String scenario, String session) {
		Map<String, String> sessions = scenarios.get(scenario);
		// False when either the scenario or the session is unknown. Removing the last session
		// leaves an empty inner map, which is still listed as {}.
		return sessions != null && sessions.remove(session) != null;
	}

	public static boolean clearScenario(String scenario) {
		// True only if the scenario existed, whatever sessions it held.
		return scenarios.remove(scenario) != null;
	}

	public static void clearAll() {
		scenarios.clear();
	}
}

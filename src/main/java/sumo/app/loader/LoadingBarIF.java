/*
 * Renders a loading screen for a progress value.
 */
package sumo.app.loader;

	public interface LoadingBarIF
	{
		void render(float f);
	}

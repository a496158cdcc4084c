precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec2 cell = floor(uv * iResolution.xy / 8.0) * 8.0 / iResolution.xy;
	float y = dot(texture2D(sTexture, cell).rgb, vec3(0.299, 0.587, 0.114));
	vec2 f = fract(uv * iResolution.xy / 8.0) - 0.5;
	float dotMask = step(length(f), y * 0.6);
	gl_FragColor = vec4(vec3(dotMask) * texture2D(sTexture, cell).rgb, 1.0);
}
